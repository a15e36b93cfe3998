/*
 * Turns deep links and print-dialog events into work started through the shared TaskLauncher.
 * handleUri forwards a link as an ACTION_SEND intent to the subclass's send activity, with the
 * extra map attached. onPrinterSettingsChanged fills the settings map with job metadata and then
 * starts either the print task or the finish task. onJobInfoLoaded fills a stored job's attributes
 * in the same way and starts an upload task. Each task is keyed by its class name, is started only
 * if the launcher allows that key, and is then recorded in the launcher's task map.
 */
package app.printer;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.Time;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class PrintingBaseActivity extends BaseMainActivity implements DeepLinkHandler, PrinterCallback {

    @Override
    public final void handleUri(Uri uri, HashMap<String, String> extra) {
        final Intent intent;
        intent = new Intent(this, getSendActivityClass());
        intent.setAction(Intent.ACTION_SEND);
        intent.setData(uri);
        intent.putExtra("arg_parameters", extra);
        startActivity(intent);
    }

    public abstract Class<?> getSendActivityClass();

    public abstract Class<?> getTargetActivityClass();

    public abstract Class<?> getDocumentActivityClass();

    @Override
    public final void onPrinterSettingsChanged(PONPrinter printer, String fileName, HashMap settings) {
        // Without a printer or settings there is nothing to fill in; the finish task skips the request.
        if (printer != null && settings != null) {
            // Settings are filled in before the request is built from them.
            putJobParameters(printer, fileName, settings);
        }

        final PrintJobRequest request;
        request = new PrintJobRequest(printer, settings);
        // The launcher is a lazily created singleton shared across activities.
        if (null == TaskLauncher.instance) {
            TaskLauncher.instance = new TaskLauncher();
        }
        final TaskLauncher launcher;
        launcher = TaskLauncher.instance;
        // A request that carries a document from the print framework goes to the print task, which
        // saves it first; a document of the app (fileName) goes to the finish task.
        if (request.printer != null && request.descriptor != null) {
            final String taskId;
            taskId = PrintDocumentTask.class.getName();
            // When canStart refuses this key, the request is dropped without notice.
            if (launcher.canStart(taskId)) {
                final PrintDocumentTask task;
                task = new PrintDocumentTask(this, launcher, taskId);
                task.execute(request);
                launcher.tasks.put(taskId, task);
            }
        } else {
            final String taskId;
            taskId = PrintDocumentFinishTask.class.getName();
            if (launcher.canStart(taskId)) {
                final PrintDocumentFinishTask task;
                task = new PrintDocumentFinishTask(this, launcher, taskId);
                task.execute(request);
                launcher.tasks.put(taskId, task);
            }
        }
    }

    private void putJobParameters(PONPrinter printer, String fileName, HashMap settings) {
        // The map is changed in place, so the caller's settings carry every entry added here,
        // starting with the last geocoder query.
        settings.put("key_network", AddressGeocoder.getInstance().lastQuery);
        // Encode every set job attribute as key/value pairs in one string
        final StringBuilder geometry = new StringBuilder();
        // Keys with null or empty values are skipped, and a separator goes only between pairs:
        // with a set to 1, b empty and c set to 3 the result is a#@%$&^1*&%^$%c#@%$&^3.
        for (String key : PrintJobKeys.jobAttributeKeys) {
            String value = (String) settings.get(key);
            if (value != null && !value.isEmpty()) {
                if (geometry.length() > 0) {
                    geometry.append("*&%^$%");
                }
                geometry.append(key).append("#@%$&^").append(value);
            }
        }
        settings.put("key_geometry_info", geometry.toString());
        settings.put("fileName", fileName);
        settings.put("isUrl", "false");
        settings.put("jobDestination", PONPrinter.nullToEmpty(printer.attributes.get("key_printer_id")));
        final Time now;
        now = new Time();
        now.setToNow();
        // format2445 writes the current local time in the compact RFC 2445 form.
        settings.put("key_print_time", now.format2445());
        final String userLang;
        userLang = getString(R.string.USER_LANG);
        settings.put("userLang", userLang);
        // The same language value is stored under both key names.
        settings.put("userLanguage", userLang);
        settings.put("arg_trust_all_certificates", Boolean.FALSE.toString());
        settings.put("targetActivityClass", getTargetActivityClass().getName());
        settings.put("targetServiceClass", PrintJobRetryService.class.getName());
    }

    public abstract Class<?> getPrinterListClass();

    @Override
    public final void onJobInfoLoaded(PONPrintJobInfo job, PrintJobDetailFragment2 fragment) {
        final Map<String, String> attributes;
        attributes = job.attributes;
        final String userLang;
        userLang = getString(R.string.USER_LANG);
        attributes.put("userLang", userLang);
        attributes.put("userLanguage", userLang);
        attributes.put("arg_trust_all_certificates", Boolean.FALSE.toString());
        attributes.put("targetActivityClass", getTargetActivityClass().getName());
        attributes.put("targetServiceClass", PrintJobRetryService.class.getName());
        // Copies the stored service, document and printer values to the keys that putJobParameters
        // sets for new jobs, so a reloaded job carries the same names.
        attributes.put("arg_service_url", attributes.get("key_service_uri"));
        attributes.put("fileName", attributes.get("key_document_path"));
        attributes.put("jobDestination", attributes.get("key_printer_id"));

        if (null == TaskLauncher.instance) {
            TaskLauncher.instance = new TaskLauncher();
        }
        final TaskLauncher launcher;
        launcher = TaskLauncher.instance;
        final String taskId;
        taskId = PrintJobUploadTask.class.getName();
        if (launcher.canStart(taskId)) {
            final PrintJobUploadTask task;
            task = new PrintJobUploadTask(this, launcher, fragment, taskId);
            // THREAD_POOL_EXECUTOR lets the upload run in parallel instead of queuing behind other
            // AsyncTasks on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, job);
            launcher.tasks.put(taskId, task);
        }
    }
}
