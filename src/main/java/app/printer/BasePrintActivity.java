/*
 * Maps the navigation base's hooks onto this app's activity getters and turns a scanned or typed
 * printer URL into actions. processPrinterUrl reads a printer id and a service URL from the query
 * and a flag mask from the URL. It may then ask the user to save the service, start a printer
 * search when no account exists, or open the printer triage module. Each dialog button, and
 * cancelling, calls processPrinterUrl again with paramInt 1, so the prompt cannot appear twice and
 * the later steps still run.
 */
package app.printer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceInfo;
import com.sollavik.mobile.library.v4.object.setting.PrinterSearchAction;

import java.util.List;
import java.util.Map;

import common.UrlUtils;

public abstract class BasePrintActivity extends PrinterNavigationActivity {
    // The bases ask for the same things under other names: the presenter, the current module's
    // back-stack id, and the app's activities that BaseActivity2's getters name.

    @Override
    public Presenter getNavigator() {
        return getPresenter();
    }

    @Override
    public int getLayoutId() {
        return getCurrentModuleId();
    }

    @Override
    public Class<?> getSendActivityClass() {
        return getPreviewActivityClass();
    }

    @Override
    public Class<?> getTargetActivityClass() {
        return getHistoryActivityClass();
    }

    @Override
    public Class<?> getDocumentActivityClass() {
        return getEntryClass();
    }

    /**
     * Returns the same entry class as getDocumentActivityClass, so both hooks lead to one
     * activity.
     */
    @Override
    public Class<?> getPrinterListClass() {
        return getEntryClass();
    }

    @Override
    public final void launchQrScan() {
        Bundle bundle = new Bundle();
        // Opens the QR scan module with an empty bundle and hands PrintLauncher the pane mode and
        // the container and fragment ids.
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_qr_code_scan, bundle);
    }

    @Override
    public final void handleInput(String paramString) {
        // Only activities that also implement CloseSoftKeyboardListener get
        // onCheckedChanged(false) before the input is processed.
        if(this instanceof CloseSoftKeyboardListener) onCheckedChanged(false);
        processPrinterUrl(paramString, 0);
    }

    @Override
    public final void dismiss() {
        Bundle bundle = new Bundle();
        // Opens the NFC scan module the same way launchQrScan opens the QR one.
        PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_nfc_code_scan, bundle);
    }

    public final void processUrl(String paramString) {
        processPrinterUrl(paramString, 0);
    }

    // Bits of the parsed flags that are set in paramInt are skipped.
    protected final void processPrinterUrl(final String url, int paramInt) {
        if(url != null) {
            Map map = UrlUtils.parseQuery(url);
            String printerId = (String)map.get("pid");
            // Element 0 of the split is read as a boolean, and elements 1 and 2 go to
            // buildServiceUrl. Boolean.valueOf gives false for null or for any text other than
            // "true" in any case.
            String[] serviceUrl1 = UrlUtils.splitUrl((String)map.get("surl"), false);
            final String serviceUrl = CertificateChecker.buildServiceUrl(serviceUrl1[1], serviceUrl1[2], Boolean.valueOf(serviceUrl1[0]).booleanValue());
            int i = UrlFlagParser.parseFlags(url);
            // Creates the shared PrintSession on first use and clears its cache only at that
            // point.
            if(PrintSession.instance == null) (PrintSession.instance = new PrintSession()).state.cache = null;
            // Example: flags i = 7 and paramInt = 1 give ~1 & 7 = 6, and 6 & 1 = 0, so the prompt
            // is skipped while bits 2 and 4 still pass.
            if((~paramInt & i & 1) == 1) {
                boolean isDefault = AccountLookup.isDefaultService(this, serviceUrl);
                // The prompt is shown only for a built URL that is not already the default
                // service. Otherwise this call goes straight on to the later flag checks.
                if(serviceUrl != null && !isDefault) {
                    String msg = getString(R2.StringRes.LABEL_WARN_DEFAULTSERVICE) + "\n" + serviceUrl;
                    new AlertDialog.Builder(this).setTitle(getString(R2.StringRes.LABEL_DEFAULTSERVICE)).setMessage(msg).setNegativeButton(R2.StringRes.LABEL_NO, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            paramDialogInterface.dismiss();
                            processPrinterUrl(url, 1);
                        }
                    }).setPositiveButton(R2.StringRes.LABEL_YES, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInt, int paramInt) {
                            if(serviceUrl != null) {
                                if(PrintSession.instance == null) (PrintSession.instance = new PrintSession()).state.cache = null;
                                // Only the first entry of a non-empty list is used. A serviceType
                                // of -1 gets a fresh entry with a blank name, and the DAO save is
                                // skipped when no DAO is returned. An empty or null list saves
                                // nothing, but the flow still continues below.
                                List list = PrintSession.instance.loadServices(BasePrintActivity.this, "arg_designated_service", serviceUrl, "", 0);
                                if(list != null && !(list.isEmpty())) {
                                    PONServiceInfo pONServiceInfo = (PONServiceInfo)list.get(0);
                                    if(pONServiceInfo.serviceType != -1) {
                                        PONServiceInfo pONServiceInfo2 = new PONServiceInfo(pONServiceInfo, pONServiceInfo.serviceName, serviceUrl, true);
                                        ServiceInfoDao serviceInfoDao = StoreFactory.getServiceInfoDao(BasePrintActivity.this, false);
                                        if(serviceInfoDao != null) serviceInfoDao.save(BasePrintActivity.this, pONServiceInfo2);
                                        AccountLookup.saveServiceInfo(BasePrintActivity.this, pONServiceInfo2, null);
                                    } else {
                                        PONServiceInfo pONServiceInfo2 = new PONServiceInfo("", serviceUrl, true);
                                        ServiceInfoDao serviceInfoDao = StoreFactory.getServiceInfoDao(BasePrintActivity.this, false);
                                        if(serviceInfoDao != null) serviceInfoDao.save(BasePrintActivity.this, pONServiceInfo2);
                                        AccountLookup.saveServiceInfo(BasePrintActivity.this, pONServiceInfo2, null);
                                    }
                                }
                            }
                            dialogInt.dismiss();
                            processPrinterUrl(url, 1);
                        }
                    }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface paramDialogInterface) {
                            paramDialogInterface.dismiss();
                            // Cancelling the dialog, which setCancelable(true) allows, acts the
                            // same as No.
                            processPrinterUrl(url, 1);
                        }
                    }).create().show();
                    // The dialog does not block, so the remaining steps run only when a callback
                    // calls processPrinterUrl again.
                    return;
                }
            }
            // Bit 8 is not a step of its own; it only sets the direct-print value passed to the
            // search or triage step.
            boolean directPrint = (~paramInt & i & 8) == 8;
            // Bit 2 with no account for the service hands a PrinterSearchAction to applySettings,
            // with direct-print as "true" or "false". The return means triage is not opened in
            // that case.
            if((~paramInt & i & 2) == 2 && !AccountLookup.hasAccount(this, serviceUrl)) {
                applySettings(new PrinterSearchAction(serviceUrl, printerId, String.valueOf(directPrint)), null);
                return;
            }
            // Bit 4 opens triage with the printer id, service URL and direct-print flag. When no
            // step applies, the call ends without doing anything.
            if((~paramInt & i & 4) == 4) {
                Bundle bundle = new Bundle();
                bundle.putString("arg_printer_id", printerId);
                bundle.putString("arg_service_url", serviceUrl);
                bundle.putBoolean("arg_direct_print", directPrint);
                PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, R.id.module_entry_triage_printer, bundle);
            }
        }
    }
}
