/*
 * Sends the request a RequestSpec describes and turns the reply into an HttpResponse of status and
 * body. execute opens the connection and applies any TLS settings. It then applies its own and the
 * spec's settings and writes any body. After that it either returns a redirect's Location, streams
 * a 200 reply into the spec's cache file, or reads the body as text in the charset the
 * Content-Type names. An IOException becomes status -1 with a null body, and an opened connection
 * is disconnected in every case.
 */
package app.printer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends one {@link RequestSpec} over HttpURLConnection. Redirects are not followed: a 301, 302 or
 * 303 reply carries the Location address as its body, for the caller to follow.
 */
public final class HttpExecutor {

    public HttpResponse execute(RequestSpec spec) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(spec.getUrl()).openConnection();
            // The socket factory and hostname verifier apply only to HTTPS connections and only
            // when the spec sets them; otherwise the platform defaults stay.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection secure = (HttpsURLConnection) connection;
                if (spec.getSocketFactory() != null) {
                    secure.setSSLSocketFactory(spec.getSocketFactory());
                }
                if (spec.getHostnameVerifier() != null) {
                    secure.setHostnameVerifier(spec.getHostnameVerifier());
                }
            }
            // The caller follows redirects, so automatic following must stay off. Otherwise the
            // 301/302/303 branch below would never see them.
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(100000);
            connection.setRequestMethod(spec.getMethod());
            // The spec's own settings go on after the method and timeouts and before any body is
            // written, because a connection cannot change them once the request is sent.
            spec.prepareConnection(connection);
            byte[] body = spec.hasBody() ? spec.getBody() : null;
            if (body != null) {
                connection.setDoOutput(true);
                if (spec.isStreaming()) {
                    // Fixed-length streaming sends the body without buffering it again, and the
                    // connection then expects exactly body.length bytes.
                    connection.setFixedLengthStreamingMode(body.length);
                }
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code == 301 || code == 302 || code == 303) {
                return response(code, connection.getHeaderField("Location"));
            }
            // Codes of 400 and up put their body on the error stream, which may be null; that is
            // why bytes are copied only when in is not null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String path = spec.getFileCachePath();
            // Only a 200 reply is saved to the file; any other code comes back as text even when a
            // cache path is set.
            if (code == 200 && path != null) {
                OutputStream file = new FileOutputStream(path);
                try {
                    copy(in, file);
                } finally {
                    file.close();
                }
                return response(code, path);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, bytes);
            }
            return response(code, new String(bytes.toByteArray(), charsetOf(connection.getContentType())));
        } catch (IOException e) {
            e.printStackTrace();
            return response(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the stream to the end and closes it.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
    }

    /**
     * The charset a Content-Type names, else UTF-8.
     */
    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                // Example: for text/html; Charset="ISO-8859-1" the second part matches
                // case-insensitively, loses its quotes and names ISO-8859-1. A name the platform
                // rejects throws IllegalArgumentException, so the search goes on and ends at
                // UTF-8.
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static HttpResponse response(final int code, final String body) {
        return new HttpResponse() {
            @Override
            public int getStatusCode() {
                return code;
            }

            @Override
            public String getBody() {
                return body;
            }
        };
    }
}
