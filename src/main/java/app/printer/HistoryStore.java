/*
 * Keeps one shared map of document items keyed by small integer slots and builds the cache paths
 * of the history HTML and JSON files. hasPendingSession reports whether any slot from 0 to 3 holds
 * a selected item.
 */
package app.printer;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class HistoryStore extends TaskRegistry {
    static HistoryStore instance;

    public Map<Integer,DocumentItem> sessions;

    public static HistoryStore getInstance() {
        if(instance == null)
            instance = new HistoryStore();
        return instance;
    }

    protected HistoryStore() {
        // A capacity of 4 matches the slots 0 to 3 that hasPendingSession scans.
        this.sessions = new HashMap<>(4);
    }

    public static String getHistoryHtmlPath(Context paramContext) {
        String str = "";
        File file = AppConfig.getCacheDir(paramContext);
        if(file != null)
            str = file.getAbsolutePath() + "/web/history/historyv2.html";
        return str;
    }

    public static String getHistoryJsonPath(Context paramContext) {
        File file = AppConfig.getCacheDir(paramContext);
        String str = "";
        if(file != null)
            str = file.getAbsolutePath() + "/web/history/history.json";
        return str;
    }

    public final boolean hasPendingSession() {
        // Only keys 0 to 3 are checked, and empty slots are skipped. Example: slot 1 unselected
        // and slot 3 selected returns true when i is 3. Entries under other keys never count.
        for(int i = 0; i < 4; i++) {
            DocumentItem printSession = this.sessions.get(Integer.valueOf(i));
            if(printSession != null) {
                boolean selected = printSession.selected;
                if(selected)
                    return true;
            }
        }
        return false;
    }
}
