/*
 * Main menu fragment that shows printer info and turns taps into calls on the host's
 * ProgressDelegate. Most buttons pass their own view id to onProgress. While started, it swaps the
 * action bar title for a centered-logo custom view and restores the title on stop. On resume, if
 * no migration status is stored and the accounts content provider can be acquired, it starts one
 * PrinterSyncTask registered in the shared InstanceHolder. updatePrinterInfo binds the search
 * button to the cached default printer. onUpdateStart and onUpdateEnd show and dismiss a
 * non-cancelable progress dialog for two request codes.
 */
package app.printer;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;

public final class PrinterMenuFragment2 extends PrinterInfoFragment implements MenuActionListener {
   private ProgressDialog progressDialog;
   /**
    * Non-null between onAttach and onDetach. Every click listener below reads it at tap time, not
    * when the listener is bound.
    */
   private ProgressDelegate delegate;

   @Override
   public final int getMode() {
      return ResourceIds.ViewIds.module_entry_functions;
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      // Attaching to a host that is not a ProgressDelegate throws IllegalStateException with a
      // localized message.
      if (activity instanceof ProgressDelegate) {
         this.delegate = (ProgressDelegate)activity;
      } else {
         throw new IllegalStateException(activity.getString(ResourceIds.StringIds.label_error_message_activity_does_not_implemnt_delegate));
      }
   }

   @Override
   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      View menu = this.getView();
      // getView is null when no view was created, and then no listeners are bound.
      if (menu != null) {
         Button job_history_status = (Button)menu.findViewById(ResourceIds.ViewIds.module_entry_print_job_history);
         job_history_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
               delegate.onProgress(ResourceIds.ViewIds.module_entry_print_job_history);
            }
         });
         Button preferences = (Button)menu.findViewById(ResourceIds.ViewIds.module_entry_settings);
         preferences.setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
               delegate.onProgress(ResourceIds.ViewIds.module_entry_settings);
            }
         });
         Button web_browse = (Button)menu.findViewById(ResourceIds.ViewIds.module_entry_web);
         web_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
               delegate.onProgress(ResourceIds.ViewIds.module_entry_web);
            }
         });
         Button email_browse = (Button)menu.findViewById(ResourceIds.ViewIds.module_entry_email);
         // The email button is the only lookup checked for null, so a layout can omit it. Every
         // other lookup is cast and used directly.
         if (email_browse != null) {
            email_browse.setOnClickListener(new View.OnClickListener() {
               @Override
               public final synchronized void onClick(View v) {
                  delegate.onProgress(ResourceIds.ViewIds.module_entry_email);
               }
            });
         }

         Button document_browse = (Button)menu.findViewById(ResourceIds.ViewIds.module_entry_document);
         document_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
               delegate.onProgress(ResourceIds.ViewIds.module_entry_document);
            }
         });
         Button photo_browse = (Button)menu.findViewById(ResourceIds.ViewIds.module_entry_photo);
         photo_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
               delegate.onProgress(ResourceIds.ViewIds.module_entry_photo);
            }
         });
         ImageView scan_barcode = (ImageView)menu.findViewById(ResourceIds.ViewIds.module_printer_scan_barcode);
         scan_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
               delegate.launchQrScan();
            }
         });
         // A tap anywhere in the printer info group opens the printer list.
         menu.findViewById(ResourceIds.ViewIds.module_printer_info_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public final synchronized void onClick(View v) {
               delegate.openPrinterList();
            }
         });
      }
   }

   @Override
   @SuppressLint("InflateParams")
   public final void onStart() {
      super.onStart();
      // The host is cast to ActionBarHost without a check, so it must implement that type or a
      // ClassCastException is thrown.
      ActionBarHost actionBarHost = (ActionBarHost)this.getActivity();
      ActionBar actionBar = actionBarHost.getActionBar();
      if (actionBar != null) {
         actionBar.setDisplayShowCustomEnabled(true);
         actionBar.setDisplayShowTitleEnabled(false);
      }

      // The bar layout is inflated with a null parent, which is why the lint suppression is there.
      // It is attached only when an action bar exists.
      LayoutInflater inflater = (LayoutInflater)actionBarHost.getSystemService("layout_inflater");
      View actionBarLayout = inflater.inflate(ResourceIds.LayoutIds.actionbar_centered_logo, null);
      if (actionBar != null) {
         actionBar.setCustomView(actionBarLayout);
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      MigrationSettings settings = (new MigrationSettings());
      boolean migrationCheckDone = false;
      boolean migrationADStatusChecked = false;
      Activity activity = this.getActivity();
      if (activity != null) {
         // An empty or missing key_db_migration_status string means the check has not run yet. Any
         // stored value marks the check done and skips the provider probe.
         SharedPreferences sharedPreferences = activity.getSharedPreferences("SollaVikSettings", Context.MODE_PRIVATE);
         String adMigrationStatus = sharedPreferences.getString("key_db_migration_status", "");
         migrationCheckDone = !"".equals(adMigrationStatus);
         if (!migrationCheckDone) {
            // the plugin's account provider decides whether a migration task is started
            boolean adAccountExists = false;
            Context context = activity;
            if (context != null) {
               Uri uri = Uri.parse("content://com.sollavik.mobile.plugin/accounts");
               

               ContentProviderClient iProviderClient = null;
               if (context != null) {
                  // Acquiring a client only probes that the accounts provider exists; the client
                  // is released at once without a query.
                  iProviderClient = context.getContentResolver().acquireContentProviderClient(uri);
                  if (iProviderClient != null) {
                     adAccountExists = true;
                     iProviderClient.release();
                  }
               }
            }

            if (adAccountExists) {
               migrationADStatusChecked = true;
            } else {
               // When there is no provider, status 0 is saved through MigrationSettings and no
               // task starts.
               MigrationSettings.saveMigrationStatus(activity, 0);
            }
         }
      }

      // A task starts only when no status was stored and the provider was found. If a status is
      // stored, migrationCheckDone is true and nothing runs.
      if (migrationADStatusChecked & !migrationCheckDone) {
         final MigrationCallback callback = new MigrationCallback(settings, this, activity);
         // The registry singleton is created lazily. Tasks are keyed by the PrinterSyncTask class
         // name, and the new task is stored under that key after execute.
         if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new InstanceHolder();
         }

         InstanceHolder tasks = InstanceHolder.instance;
         final String name = PrinterSyncTask.class.getName();
         if (tasks.canStart(name)) {
            PrinterSyncTask task = new PrinterSyncTask(activity, tasks, callback, name);
            // The provider authority string is the single argument to execute.
            task.execute("com.sollavik.mobile.plugin");
            tasks.tasks.put(name, task);
         }
      }

   }

   @Override
   public final void onStop() {
      super.onStop();
      ActionBarHost actionBarHost = (ActionBarHost)this.getActivity();
      ActionBar actionBar = actionBarHost.getActionBar();
      // This reverses onStart's action bar changes; the cast carries the same ActionBarHost
      // requirement.
      if (actionBar != null) {
         actionBar.setDisplayShowCustomEnabled(false);
         actionBar.setDisplayShowTitleEnabled(true);
      }

   }

   @Override
   public final void onDetach() {
      super.onDetach();
      // Cleared so the fragment holds no reference to the host it has left.
      this.delegate = null;
   }

   @Override
   public final void updatePrinterInfo() {
      super.updatePrinterInfo();
      View menu = this.getView();
      if (menu != null) {
         final ImageView searchButton = (ImageView)menu.findViewById(ResourceIds.ViewIds.module_printer_search_printer);
         String locale = this.getString(ResourceIds.StringIds.USER_LANG);
         DefaultPrinterStore store = DefaultPrinterStore.getInstance();
         Activity activity = this.getActivity();
         // The default printer is cached on the store singleton. It is loaded for the USER_LANG
         // string only when the cache is empty.
         if (store.defaultPrinter == null) {
            store.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, locale);
         }

         final PONPrinterRecord printer = store.defaultPrinter;
         // With no default printer, the listener is removed and the search button does nothing.
         // Otherwise a tap sends a one-element list holding that printer, with the flag true.
         if (printer != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final synchronized void onClick(View v) {
                  ArrayList<PONPrinterRecord> printers = new ArrayList();
                  printers.add(printer);
                  delegate.openPrinterDetails(printers, true);
               }
            });
         } else {
            searchButton.setOnClickListener(null);
         }
      }

   }

   /**
    * Public entry point that re-reads the default printer and rebinds the search button.
    */
   public final void refresh() {
      this.updatePrinterInfo();
   }

   @Override
   public final void onUpdateStart(int requestCode, int code, String message) {
      super.onUpdateStart(requestCode, code, message);
      // 34305 shows a settings-migration dialog and 33795 shows a profile-update dialog. Any other
      // request code leaves progressDialog unchanged.
      if (requestCode == 34305) {
         this.progressDialog = new ProgressDialog(this.getActivity());
         this.progressDialog.setCancelable(false);
         this.progressDialog.setTitle(ResourceIds.StringIds.LABEL_MIGRATE_APPLICATION_SETTING);
         this.progressDialog.setMessage(this.getString(ResourceIds.StringIds.PON_MESSAGE_7));
         this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
               dialog.dismiss();
            }
         });
         this.progressDialog.show();
      } else if (requestCode == 33795) {
         this.progressDialog = new ProgressDialog(this.getActivity());
         this.progressDialog.setCancelable(false);
         this.progressDialog.setTitle(ResourceIds.StringIds.LABEL_UPDATE);
         this.progressDialog.setMessage(this.getString(ResourceIds.StringIds.LABEL_MDM_PROFILE_UPDATED));
         this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
               dialog.dismiss();
            }
         });
         this.progressDialog.show();
      }

   }

   @Override
   public final void onUpdateEnd(int requestCode, int code, String message) {
      super.onUpdateEnd(requestCode, code, message);
      // The same two values are matched here against code. Nothing happens when no dialog exists.
      if (code == 34305) {
         if (this.progressDialog != null) {
            this.progressDialog.dismiss();
         }
      } else if (code == 33795 && this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

   }
}
