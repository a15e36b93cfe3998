package app.printer;

/**
 * The outcome of one request sent by {@link HttpExecutor}.
 */
public interface HttpResponse {

    /**
     * @return the HTTP status, or -1 when no reply came
     */
    int getStatusCode();

    /**
     * @return the body as text; for a redirect the Location address; for a download the file
     * path; null when no reply came
     */
    String getBody();
}
