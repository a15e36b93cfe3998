package app.printer;

import android.content.Context;
import android.os.AsyncTask;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.util.ArrayList;

/**
 * A store of print jobs, keyed by their print time.
 */
public interface JobUpdateListener {

    void save(Context context, PONPrintJobInfo job);

    /**
     * Null or empty print times give every job.
     */
    ArrayList<PONPrintJobInfo> queryByPrintTimes(Context context, AsyncTask task, String[] printTimes);

    /**
     * Also deletes the jobs' documents; null or empty print times delete every job.
     */
    int deleteByPrintTimes(Context context, String[] printTimes);
}
