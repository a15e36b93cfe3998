package app.printer;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Base for GET requests without a message body.
 */
public abstract class HttpRequest extends BaseRequest implements RequestSpec {
    @Override
    public String getMethod() { // default method type
        return "GET";
    }

    @Override
    public void prepareConnection(HttpURLConnection connection) {
        // no special processing before connecting
    }

    @Override
    public boolean isStreaming() {
        return false; // default is no http data streaming
    }

    @Override
    public byte[] getBody() {
        return null; // for simple GET requests without a message body
    }

    /**
     * Off by default; a request that may be sent again (the token refresh) turns it on.
     */
    @Override
    public boolean supportsRetry() {
        return false; // no support for retry
    }

    public HttpRequest(Map<String, String> params) {
        super(params);
    }

    /**
     * The content is returned only for HTTP 200. Any other status gives "", so an error looks the
     * same as an empty 200 body.
     */
    public final String sendRequest(AsyncTask task, RefreshCallback refresh) {
        String response = "";
        HttpResponse block = this.requestWithRetry(task, refresh);
        if (block.getStatusCode() == HttpURLConnection.HTTP_OK) {
            response = block.getBody();
        }
        return response;
    }

}
