/*
 * Fills each job-history row from the job's string attribute map. getView reuses the recycled row
 * or inflates a new one, then sets the title, page count and formatted print time. It parses the
 * status attribute into a JobState. That state decides whether the icon or the spinner shows, and
 * which label and drawable appear.
 */
package app.printer;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo.JobState;

/**
 * Rows of the job history: the job's title, status (icon, or a spinner while it is processing),
 * print time and page count.
 */
public final class PrintJobAdapter extends ArrayAdapter<PONPrintJobInfo> {

    /**
     * The row layout is given as the adapter's resource, and no items are passed, so jobs are
     * added through ArrayAdapter's own methods.
     */
    public PrintJobAdapter(Context context) {
        super(context, R.layout.list_item_print_job_info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever an earlier job set, so every view below is set on each
        // call, with empty text when a value is missing.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_print_job_info, parent, false);
        PONPrintJobInfo job = getItem(position);
        ((TextView) row.findViewById(R.id.list_item_print_job_info_title_textview)).setText(job.attributes.get("key_job_title"));
        ((TextView) row.findViewById(R.id.list_item_print_job_info_pages_textview)).setText(job.attributes.get("key_doc_pages"));

        TextView time = (TextView) row.findViewById(R.id.list_item_print_job_info_time_textview);
        String printTime = job.attributes.get("key_print_time");
        if (printTime != null) {
            Time t = new Time();
            t.parse(printTime);
            // The pattern gives month/day/year, then a 12-hour time with a lowercase am or pm.
            time.setText(t.format("%m/%d/%Y %I:%M %P"));
        } else {
            time.setText("");
        }

        JobState state = null;
        try {
            // valueOf throws on a null or unknown status name, and both are RuntimeExceptions, so
            // either case leaves state null.
            state = JobState.valueOf(job.attributes.get("key_status"));
        } catch (RuntimeException e) {
            // no status: the row shows none
        }
        TextView status = (TextView) row.findViewById(R.id.list_item_print_job_info_status_textview);
        ImageView icon = (ImageView) row.findViewById(R.id.list_item_print_job_info_status_imageview);
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.list_item_print_job_info_status_progressbar);
        boolean processing = state == JobState.PROCESSING;
        // The icon hides while processing, where the spinner takes its place, and when no status
        // parsed; INVISIBLE keeps the row's layout space.
        icon.setVisibility(processing || state == null ? View.INVISIBLE : View.VISIBLE);
        progress.setVisibility(processing ? View.VISIBLE : View.INVISIBLE);
        if (state == JobState.SUCCESSFUL) {
            status.setText(R.string.LABEL_SUCCESS);
            icon.setImageResource(R.drawable.ic_ios_job_success);
        } else if (state == JobState.FAILED) {
            status.setText(R.string.LABEL_FAILED);
            icon.setImageResource(R.drawable.ic_ios_job_fail);
        } else if (processing) {
            status.setText(R.string.LABEL_PROCESS);
        } else if (state != null) {
            status.setText(R.string.LABEL_PENDING);
            icon.setImageResource(R.drawable.ic_ios_job_caution);
        } else {
            // The label is cleared so a recycled row does not keep an old status; the icon is
            // already hidden above.
            status.setText("");
        }
        return row;
    }
}
