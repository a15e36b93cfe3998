/*
 * Resubmits the stored print job when its dialog's OK button is pressed. It reads the job's
 * document path and copies its descriptive attributes into an extras map, then hands the file URI
 * and extras to the activity as a DeepLinkHandler. With no job or another kind of activity nothing
 * is sent, and the dialog is cancelled in every case.
 */
package app.printer;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

final class ResubmitListener implements DialogInterface.OnClickListener {

    final PrintJobDetailFragment2 fragment;

    ResubmitListener(PrintJobDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = fragment.getActivity();
        // Both a loaded job and a DeepLinkHandler activity are needed; otherwise the click only
        // closes the dialog.
        if (fragment.jobInfo != null && activity instanceof DeepLinkHandler) {
            String mPath = fragment.jobInfo.attributes.get("key_document_path");
            DeepLinkHandler handler = (DeepLinkHandler) activity;
            // The document path must be non-null, since new File(null) throws
            // NullPointerException.
            Uri uri = Uri.fromFile(new File(mPath));
            HashMap<String, String> extras = new HashMap<>();
            // Missing attributes are copied as null values under their keys.
            extras.put("key_job_source", fragment.jobInfo.attributes.get("key_job_source"));
            extras.put("key_job_title", fragment.jobInfo.attributes.get("key_job_title"));
            extras.put("key_doc_name", fragment.jobInfo.attributes.get("key_doc_name"));
            extras.put("key_web_title", fragment.jobInfo.attributes.get("key_web_title"));
            extras.put("key_web_url", fragment.jobInfo.attributes.get("key_web_url"));
            extras.put("key_email_subject", fragment.jobInfo.attributes.get("key_email_subject"));
            extras.put("key_email_from", fragment.jobInfo.attributes.get("key_email_from"));
            extras.put("key_geometry_info", fragment.jobInfo.attributes.get("key_geometry_info"));
            // The raw file flag is passed as the string false.
            extras.put("key_delete_raw_file", Boolean.FALSE.toString());
            handler.handleUri(uri, extras);
        }
        dialog.cancel();
    }
}
