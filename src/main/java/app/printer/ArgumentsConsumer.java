package app.printer;

import java.util.Map;

/**
 * A screen that takes the result of a document task (preview, download, export) as a map of
 * arguments (key_document_path ...), with the task's start and end reported as progress. Screens
 * receive the map under the name they override: each name hands the call on to the next one.
 */
public interface ArgumentsConsumer extends MenuActionListener {

    default void applyArguments(Map<String, String> arguments) {
        onDocumentSaved(arguments);
    }

    default void onDocumentSaved(Map<String, String> arguments) {
        onDownloadComplete(arguments);
    }

    default void onDownloadComplete(Map<String, String> arguments) {
    }

    /**
     * The end of a task, as the export task reports it.
     */
    default void onTaskStatusChanged(int status, int code, String result) {
        onUpdateEnd(status, code, result);
    }
}
