package app.printer;

/**
 * Progress callback of the background tasks: a task reports its start as
 * {@code onUpdateStarted(code, 0, "")} and its end as {@code onUpdateFinished(status, code, result)}
 * (status 0 done, -1 error, -2 cancelled). Screens receive the calls under the name they override:
 * each name hands the call on to the next one until an implementation takes it.
 */
public interface MenuActionListener {

    default void onUpdateStarted(int code, int progress, String info) {
        onUpdateStart(code, progress, info);
    }

    default void onUpdateStart(int code, int progress, String info) {
        onTaskStarted(code, progress, info);
    }

    default void onTaskStarted(int code, int progress, String info) {
        onRequestStarted(code, progress, info);
    }

    default void onRequestStarted(int code, int progress, String info) {
    }

    default void onUpdateFinished(int status, int code, String result) {
        onUpdateEnd(status, code, result);
    }

    default void onUpdateEnd(int status, int code, String result) {
        onTaskFinished(status, code, result);
    }

    default void onTaskFinished(int status, int code, String result) {
        onRequestResult(status, code, result);
    }

    default void onRequestResult(int status, int code, String result) {
    }
}
