package app.printer;

/**
 * Takes the outcome of a job release: 33289 released, 33290 refused; the HTTP status as text.
 */
public interface ReleaseResultListener {

    void onReleaseResult(int status, String httpStatus);
}
