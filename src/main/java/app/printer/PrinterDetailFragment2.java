/*
 * Printer detail screen that acts as its own printer selector and drives a printer refresh.
 * updatePrinterStatus builds a request map and starts a task through the PrinterSearchSetup
 * singleton. onUpdateStart shows a blocking spinner and clears jobSubmitted. onRecordLoaded binds
 * a visible record and sets jobSubmitted, and onUpdateEnd dismisses the spinner and picks a dialog
 * from uriHandle and functionId. The success message for an update relies on that start, load, end
 * order, unless the end call's jobId carries a positive count.
 */
package app.printer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.HashMap;
import java.util.Locale;

//Fragment used to display details of the printer selected by the user.
public abstract class PrinterDetailFragment2 extends PrinterActionsFragment implements PrinterSelector {

  /**
   * False from onUpdateStart until onRecordLoaded accepts a record; onUpdateEnd reads it to choose
   * between the success and error messages.
   */
  private boolean jobSubmitted; 
  /**
   * Created anew on each onUpdateStart and dismissed in onUpdateEnd if still showing.
   */
  private ProgressDialog progressDialog;  // Dialog used to indicate that a printer information operation is in progress.

  @Override
  public final boolean shouldShowUpdateAction() {
    return true;
  }

  @Override
  protected final PrinterSelector<PONPrinterRecord> getPrinterList() {
    // return this printer selector implementation
    return this;
  }

  @Override
  public final void onDataDone() {
  }

  @Override
  public final void onPrintJobInfo(final PONPrintJobInfo jobInfo) {
  }

  @Override
  public final void onRecordLoaded(final Object data) {
    // Null records, or records arriving while the fragment is hidden, removing or detached, are
    // dropped; this leaves jobSubmitted false.
    final PONPrinterRecord record = (PONPrinterRecord) data;
    if ( record == null || this.isRemoving() || this.isDetached() || !this.isVisible() )
      return;

    this.printerRecord = record; 

    Activity activity = this.getActivity();
    PrinterStorage.removeRecords(activity, new PONPrinterRecord[] { record });
    ContactSync.syncContact(activity, record);

    try {      
      // The default check uses the current locale's language code, and a match stores the record
      // on the singleton. An IllegalStateException is printed and ignored so binding still
      // happens.
      final DefaultPrinterStore contactSync = DefaultPrinterStore.getInstance();
      final Locale currentLocale = getResources().getConfiguration().locale;
      final boolean isDefaultPrinter = DefaultPrinterStore.getInstance().isDefaultPrinter(activity, currentLocale.getLanguage(), printerRecord);
      if (isDefaultPrinter) {
        contactSync .defaultPrinter =  printerRecord;        	
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }

    bindPrinterRecord(printerRecord);
    // The activity can be null here, so the menu refresh is skipped in that case.
    if(activity != null ) { 
      activity.invalidateOptionsMenu();
    }
    
    this.jobSubmitted = true;
  }

  @Override
  // Called to indicate that a printer update operation has started.
  public final void onUpdateStart(final int uriHandle, final int functionId, final String jobId) {
    super.onUpdateStart(uriHandle, functionId, jobId);
    // Cleared before the operation so a record loaded in an earlier round does not count as
    // success.
    this.jobSubmitted = false; 

    // create a status dialog; basically prevents user from doing anything until the operation is done
    this.progressDialog = new ProgressDialog(this.getActivity());
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.progressDialog.setMessage(getString(R2.StringRes.PON_MESSAGE_7));
    // Not cancelable, so the spinner stays until onUpdateEnd dismisses it.
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }

  @Override
  // Called to indicate that a printer update operation has completed.
  public final void onUpdateEnd(final int uriHandle, final int functionId, final String jobId) {
    super.onUpdateEnd(uriHandle, functionId, jobId);
    // The null check covers an end call with no matching start.
    if(this.progressDialog != null && this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
    }

    int jobCount = 0;
    try  {
      // A null or non-numeric jobId makes parseInt throw, which leaves jobCount at 0.
      jobCount = Integer.parseInt(jobId);
    } catch (NumberFormatException ignore) {}

    // The spinner is dismissed before this check, so it never stays up when the fragment has gone.
    if ( !this.isVisible() || this.isRemoving() || this.isDetached() )
      return;
    
    // Handle 0 is the success path and handles -1 and -2 are error paths; any other handle shows
    // nothing. For example, handle 0, function 34052 and jobId "3" show the updated message even
    // when no record arrived.
    if(uriHandle == 0) {
      if(functionId == 34052) {
        if(this.jobSubmitted || jobCount > 0) {
          this.showMessage(R2.StringRes.LABEL_PRINTER_UPDATED);
        } else {
          this.showMessage(R2.StringRes.ERROR_UPDATEPRINTER);
        }
      } 

      // Both 34060 and 34058 are forwarded as 34060, together with the raw jobId.
      if (functionId == 34060 || functionId == 34058) {
        this.onDelegateResult(34060, jobId);
        return;
      }
    } else if (uriHandle == -1 || uriHandle == -2) {
      if (functionId == 34068 || functionId == 34070) {
        this.showMessage(R2.StringRes.LABEL_ERROR);
        return;
      }

      if(functionId == 34052) {
        this.showMessage(R2.StringRes.ERROR_UPDATEPRINTER);
        return;
      }

      if (functionId == 34060 || functionId == 34058) {
        this.showMessage(R2.StringRes.LABEL_ERROR);
        return;
      }
    }
  }

  // updte the current printer's status
  protected final void updatePrinterStatus() {
    // Creates the PrintSession singleton if needed and clears its printer, but only when a record
    // is bound.
    if(this.printerRecord != null) {
      if(PrintSession.instance == null) {
        PrintSession.instance = new PrintSession(); 
        PrintSession.instance.state.printer=null;
      }
    }

    if(this.printerRecord != null) {
      // The same language string is sent under two keys.
      final String angle = this.getString(R2.StringRes.USER_LANG);
      final HashMap args = new HashMap<String, String>();
      args.put("searchPrinterNum", printerRecord.printerName); 
      args.put("arg_service_url", printerRecord.hostName);
      args.put("userLang", angle);
      args.put("userLanguage", angle);
      args.put("arg_trust_all_certificates", Boolean.FALSE.toString());
      // showChildren is sent only for records that can submit jobs; otherwise the key is absent.
      if(this.printerRecord.canSubmitJob()) {
        args.put("showChildren", "1");
      }

      try {
        PackageInfo info; 
        // If the package lookup fails, clientSWVer is left out of the request.
        info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        args.put("clientSWVer", info.versionName);
      } catch (PackageManager.NameNotFoundException e) {}

      args.put("pageNum", "1");
      if(PrinterSearchSetup.INSTANCE == null) {
        PrinterSearchSetup.INSTANCE = new PrinterSearchSetup(); 
      }

      // Starts the request with the activity, this fragment and a PrinterJob built from the
      // argument map.
      PrinterSearchSetup.INSTANCE.startTask(this.getActivity(), this, new PrinterJob(args, "arg_designated_service"));
    }
  }

  /**
   * Shows a non-cancelable alert with centered bold text that only its OK button closes; padding
   * values are pixels.
   */
  private void showMessage(int string_id) {
    AlertDialog.Builder updateStatusDialog = new AlertDialog.Builder(this.getActivity());

    TextView tv = new TextView(this.getActivity());
    tv.setText(string_id);
    tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
    tv.setPadding(6, 28, 6, 8);
    tv.setTypeface(null, Typeface.BOLD);
    updateStatusDialog.setView(tv);

    updateStatusDialog.setCancelable(false)
    .setPositiveButton(android.R.string.ok,
        new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
      }
    });

    AlertDialog audSts = updateStatusDialog.create();
    audSts.show();
  }

  @Override
  public int getMode() {
    return R2.IdRes.module_entry_local_printer_detail;
  }
}
