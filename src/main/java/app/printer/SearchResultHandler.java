package app.printer;

import android.content.Intent;

import com.sollavik.mobile.library.v4.object.setting.RemoteQueueMonitorAction;

/**
 * The host of the print-release login page, told how a refused login goes on.
 */
public interface SearchResultHandler {

    /**
     * Back to the release queue the login was for (the queue's printer is opened again when
     * {@code resume} is set).
     */
    void handle(RemoteQueueMonitorAction action, boolean resume);

    /**
     * Opens the account settings the intent names, for the release queue the login was for.
     */
    void handle(Intent settings, RemoteQueueMonitorAction action);
}
