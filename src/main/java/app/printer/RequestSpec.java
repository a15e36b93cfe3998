package app.printer;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP request as {@link HttpExecutor} sends it: address, method, headers, body, where a
 * downloaded body goes, and the TLS settings.
 */
public interface RequestSpec {

    String getUrl();

    String getMethod();

    /**
     * @return the body to send, or null for none
     */
    byte[] getBody();

    /**
     * @return a file path to write a 200 reply's body to, or null to return the body as text
     */
    String getFileCachePath();

    /**
     * @return the socket factory for https, or null for the default
     */
    SSLSocketFactory getSocketFactory();

    /**
     * @return the host name check for https, or null for the default
     */
    HostnameVerifier getHostnameVerifier();

    default boolean isIdempotent() {
        return "GET".equals(getMethod());
    }

    default boolean hasBody() {
        return getBody() != null;
    }

    /**
     * @return true to send the body in fixed-length streaming mode instead of buffering it
     */
    default boolean isStreaming() {
        return false;
    }

    default boolean supportsRetry() {
        return false;
    }

    /**
     * Sets the request's headers on the connection before it is sent; by default through
     * {@link #addHeaders}.
     */
    default void prepareConnection(HttpURLConnection connection) {
        addHeaders(connection);
    }

    /**
     * Adds the request's headers to the connection.
     */
    default void addHeaders(HttpURLConnection connection) {
    }
}
