package app.printer;

/**
 * Takes the local file path a content URI resolved to (null when it could not be resolved).
 */
public interface PathCallback extends MenuActionListener {

    void onPathResolved(String path);
}
