package app.printer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * The rows of the service query table, keyed by target; used as the cache of service replies.
 */
public interface QueryStore {

    /**
     * Always adds a row.
     */
    void save(Context context, CachedEntry entry);

    ArrayList<CachedEntry> getByTarget(Context context, AsyncTask task, String target);

    /**
     * A null target deletes every row.
     */
    int deleteByTarget(Context context, String target);
}
