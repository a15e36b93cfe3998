/*
 * Provides the shared print-preview screen: subclasses supply the page count and the print, cancel
 * and printer-selection actions, while this base wires the buttons, a page pager with its label,
 * and a progress dialog to them. The hosting activity must implement both PrinterSelectionListener
 * and CheckStateListener, which onAttach checks. onActivityCreated binds the buttons and the
 * pager, and onStart binds the search and scan icons and writes the first page label, so it relies
 * on the pager bound earlier. The default printer is read from the shared DefaultPrinterStore
 * singleton, loaded into it on first use, and then used to pick a printer, open its details and
 * fill or reconcile a print option map.
 */
package app.printer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Base fragment of application upon PrinterInfoFragment
 */
public abstract class PrintPreviewFragment
        extends PrinterInfoFragment
{
    /**
     * At most one dialog is held. onUpdateStart creates it, onUpdateEnd dismisses and clears it,
     * and onStop only dismisses it, keeping the reference.
     */
    private ProgressDialog progressDialog;

    /**
     * Bound in onActivityCreated. Both updatePageLabel overloads write to it, so they need that
     * binding to have happened first.
     */
    private TextView pageNumberView;
    ViewPager pageViewPager;

    /**
     * Set from the host activity in onAttach, which throws instead of leaving it unset.
     */
    PrinterSelectionListener printerDelegate;
    CheckStateListener printDelegate;

    /**
     * Used as the total in the page label, for example the 5 in "1 / 5".
     */
    protected abstract int getPageCount();
    protected abstract void onPrinterSelected(PONPrinter printer);
    protected abstract void onPrintRequested();
    protected abstract void onCancelRequested();

    /**
     * Each cast is guarded by an instanceof check that otherwise throws IllegalStateException with
     * a localized message, so the fragment can only attach to an activity that implements both
     * interfaces.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Sanity check, the container activity MUST implement this delegate
        if (activity instanceof PrinterSelectionListener)
        {
            printerDelegate = (PrinterSelectionListener) activity;
        }
        else
        {
            throw new IllegalStateException(activity.getString(
                    ResourceIds.StringIds.label_error_message_activity_does_not_implemnt_delegate));
        }

        // Sanity check, the container activity MUST implement this delegate
        if (activity instanceof CheckStateListener)
        {
            printDelegate = (CheckStateListener)activity;
        }
        else
        {
            throw new IllegalStateException(activity.getString(
                    ResourceIds.StringIds.label_error_message_activity_does_not_implemnt_delegate));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Activity a = getActivity();
        View rootView = getView();
        // Binds nothing if the activity is gone or finishing, or the view is not inflated. The
        // print, cancel and printer-info views are optional and null-checked, but the pager is
        // used without a check, so the layout must contain it.
        if (a == null || a.isFinishing() || rootView == null)
        {
            return;
        }

        pageNumberView = (TextView) rootView.findViewById(ResourceIds.ViewIds.pageNumber);

        Button b = (Button) rootView.findViewById(ResourceIds.ViewIds.print_action_print_button);
        if (b != null)
        {
            b.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onPrintRequested();
                }
            });
        }

        b = (Button) rootView.findViewById(ResourceIds.ViewIds.print_action_cancel_button);
        if (b != null)
        {
            b.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The subclass handles the cancel first, and then the host's check state is
                    // reset.
                    onCancelRequested();
                    printDelegate.onStateReset();
                }
            });
        }

        View view = rootView.findViewById(ResourceIds.ViewIds.module_printer_info_group);
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public synchronized void onClick(View v)
                {
                    printerDelegate.openPrinterList();
                }
            });
        }

        // setup page view pager
        pageViewPager = (ViewPager) rootView.findViewById(ResourceIds.ViewIds.fragment_preview_view_pager);
        // The margin is in pixels and sets the gap shown between adjacent pages.
        pageViewPager.setPageMargin(10);
        pageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // position is zero-based, and the one-argument overload adds 1, so page 0 of 4
                // reads "1 / 4".
                PrintPreviewFragment.this.updatePageLabel(position);
            }
        });
    }

    @Override
    public void onStart()
    {
        // Runs on every start and sets the click listeners again on the same views.
        super.onStart();

        View rootView = getView();
        if (rootView == null)
        {
            return;
        }

        ImageView search = (ImageView) rootView.findViewById(ResourceIds.ViewIds.module_printer_search_printer);
        if (search != null)
        {
            search.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public synchronized void onClick(View v)
                {
                    // Loads the default printer on first use and caches it in the singleton. If
                    // there is no record, or the record has no printer, the tap does nothing.
                    String user_lang = getString(ResourceIds.StringIds.USER_LANG);
                    DefaultPrinterStore store = DefaultPrinterStore.getInstance();
                    Activity activity = getActivity();
                    if (store.defaultPrinter == null)
                    {
                        store.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, user_lang);
                    }
                    PONPrinterRecord r = store.defaultPrinter; // the default printer record
                    if (r != null && r.printer != null)
                    {
                        // Wraps the single default record in a list, since openPrinterDetails
                        // takes a list.
                        ArrayList<PONPrinterRecord> printers = new ArrayList<PONPrinterRecord>();
                        printers.add(r);
                        printerDelegate.openPrinterDetails(printers, true);
                    }
                }
            });
        }

        ImageView scan = (ImageView) rootView.findViewById(ResourceIds.ViewIds.module_printer_scan_barcode);
        if (scan != null)
        {
            scan.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public synchronized void onClick(View v)
                {
                    printerDelegate.launchQrScan();
                }
            });
        }

        // getCurrentItem is zero-based. Adding 1 makes the first of 5 pages read "1 / 5".
        updatePageLabel(getPageCount(), pageViewPager.getCurrentItem() + 1);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Only a showing dialog is dismissed. The reference stays, so a later onUpdateStart finds
        // it not showing, dismisses it again and builds a new one.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public synchronized boolean onOptionsItemSelected(MenuItem item)
    {
        // If a default printer is set, hand it on, else open the printer selection screen
        if (ResourceIds.ViewIds.action_generic_settings == item.getItemId())
        {
            // The settings item always returns true, whichever branch runs. Any other item falls
            // through to the superclass.
            Activity activity = getActivity();
            String user_lang = getString(ResourceIds.StringIds.USER_LANG);

            DefaultPrinterStore store = DefaultPrinterStore.getInstance();
            if (store.defaultPrinter == null)
            {
                store.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, user_lang);
            }
            PONPrinterRecord record = store.defaultPrinter;
            if (record != null && record.printer != null)
            {
                onPrinterSelected(record.printer);
            }
            else
            {
                printerDelegate.openPrinterList();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a one-based selected number, unlike the one-argument overload. For 2 of 5 it writes
     * three spaces, the page text, " 2 / 5", and three trailing spaces. The digits are formatted
     * with the configuration locale.
     */
    protected final void updatePageLabel(int totalNumber, int selectedNumber)
    {
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;

        String pageLabel = "   " + getString(ResourceIds.StringIds.LABEL_PAGE) +
                String.format(locale, " %d / %d   ", selectedNumber, totalNumber);

        pageNumberView.setText(pageLabel);
    }

    @Override
    public void onUpdateStart(int moduleId, int notificationType, String object)
    {
        super.onUpdateStart(moduleId, notificationType, object);

        // The value 4 bit of notificationType marks a cancellable update. For example, 5 and 6 set
        // it, while 3 does not.
        boolean cancellable = (notificationType & 4) == 4;

        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                // A dialog that is already showing is kept, so repeated starts show a single
                // spinner that keeps its first cancellable setting.
                return;
            }

            // A held but hidden dialog, such as one left after onStop, is replaced by a new one.
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(ResourceIds.StringIds.PON_MESSAGE_7));
        progressDialog.setCancelable(cancellable);
        progressDialog.show();
    }

    @Override
    public final void onUpdateEnd(int moduleId, int notificationType, String object)
    {
        // A single end call closes the dialog, even after several start calls.
        super.onUpdateEnd(moduleId, notificationType, object);

        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected final void showFailPrompt(String errorMessage)
    {
        // Shows the error message in place of the pager. The pager becomes INVISIBLE, so it keeps
        // its layout space. Nothing happens before the view exists.
        View rootView = getView();
        if (rootView == null) return;

        TextView failPromptView = (TextView) rootView.findViewById(ResourceIds.ViewIds.reader_viewer_fail_prompt_textview);
        failPromptView.setVisibility(View.VISIBLE);
        failPromptView.setText(errorMessage);

        rootView.findViewById(ResourceIds.ViewIds.fragment_preview_view_pager).setVisibility(View.INVISIBLE);
    }

    public void doPrint()
    {
        // The printer info is refreshed after the print request.
        onPrintRequested();
        updatePrinterInfo();
    }

    protected final void fillPrintOptions(HashMap options)
    {
        // Only keys that are still null get defaults, so values already in the map win.
        // Printer-derived keys and GeometryParser run first, so anything they put is not
        // overwritten by the fallbacks below.
        String user_lang = getString(ResourceIds.StringIds.USER_LANG);
        DefaultPrinterStore store = DefaultPrinterStore.getInstance();
        Activity activity = getActivity();
        if (store.defaultPrinter == null)
        {
            store.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, user_lang);
        }
        PONPrinterRecord record = store.defaultPrinter;

        if (record != null)
        {
            PONPrinter printer = record.printer;

            // Stores the printer's media signature so that updatePrintOptions can later detect a
            // changed media list.
            options.put("key_print_option_media_size_list_number", PrinterMediaUtils.getMediaSignature(printer));

            String key_permit_duplex = printer != null ? printer.attributes.get("key_permit_duplex") : null;
            if (key_permit_duplex != null && !key_permit_duplex.isEmpty())
            {
                // The duplex permit is recorded only when it is non-empty.
                options.put("key_print_option_duplex_permit_used", key_permit_duplex);
            }
        }

        GeometryParser.applyGeometryInfo(options);

        if (options.get("poCopies") == null)
        {
            options.put("poCopies", "1");
        }

        if (options.get("poMediaSizeNum") == null)
        {
            // Falls back to "1" when findDefaultMediaId returns zero or less.
            int media_num = PrinterMediaUtils.findDefaultMediaId(getActivity(), getString(ResourceIds.StringIds.USER_LANG));
            options.put("poMediaSizeNum",
                        media_num > 0 ? String.valueOf(media_num) : "1");
        }

        if (options.get("poPageRange") == null)
        {
            options.put("poPageRange", "All");
        }

        if (options.get("poOrientation") == null)
        {
            options.put("poOrientation", "Portrait");
        }
    }

    protected final void updatePrintOptions(HashMap options)
    {
        // Reconciles an existing option map with the current default printer. If there is no
        // default printer record, the map is left unchanged.
        String user_lang = getString(ResourceIds.StringIds.USER_LANG);
        DefaultPrinterStore store = DefaultPrinterStore.getInstance();
        Activity activity = getActivity();
        if (store.defaultPrinter == null)
        {
            store.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, user_lang);
        }
        PONPrinterRecord record = store.defaultPrinter;

        if (record != null)
        {
            PONPrinter printer = record.printer;

            String media_size_list_number = PrinterMediaUtils.getMediaSignature(printer);

            // The value from getMediaSignature must not be null here, since equals is called
            // on it. When the printer's media list differs from the one recorded, the chosen size
            // is reset to that printer's default and the new list is recorded.
            if (!media_size_list_number.equals(options.get("key_print_option_media_size_list_number")))
            {
                options.put("poMediaSizeNum", String.valueOf(PrinterMediaUtils.getDefaultMediaSizeNumber(printer)));
                options.put("key_print_option_media_size_list_number", media_size_list_number);
            }

            String key_permit_duplex = printer != null ? printer.attributes.get("key_permit_duplex") : null;
            if (key_permit_duplex != null && !key_permit_duplex.isEmpty())
            {
                // A changed duplex permit drops any chosen poDuplex before the new permit is
                // recorded. An unchanged permit keeps it.
                if (!key_permit_duplex.equals(options.get("key_print_option_duplex_permit_used")))
                {
                    options.remove("poDuplex");
                }

                options.put("key_print_option_duplex_permit_used", key_permit_duplex);
            }
        }
    }

    /**
     * Takes the pager's zero-based position and adds 1, so position 0 of 3 reads "1 / 3".
     */
    protected void updatePageLabel(int selectedNumber)
    {
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;

        String pageLabel = "   " + getString(ResourceIds.StringIds.LABEL_PAGE) +
                String.format(locale, " %d / %d   ", selectedNumber + 1, getPageCount());

        pageNumberView.setText(pageLabel);
    }
}
