/*
 * Builds the method, body and headers of a single print-service request and runs it through
 * HttpExecutor in send. Each factory fixes the method and body: get carries no body, form joins
 * the fields into one url-encoded line, and multipart writes each field and then the document into
 * one in-memory body. The URL and the trust flag reach the base class as a settings map, and the
 * overrides at the end return what the factory fixed.
 */
package app.printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request of the print-service clients, sent once (no retry, as a job upload must not be
 * repeated): a form POST of wire fields, a multipart POST of fields plus a document, or a GET.
 * The service answers with UTF-8 XML.
 */
final class PrintServiceRequest extends BaseRequest {

    /**
     * The separator placed between multipart parts; the same value is named in the Content-Type
     * header built at the end of multipart, so the service can split the body.
     */
    private static final String BOUNDARY = "----PrintServiceBoundary7MA4YWxk";

    private final String method;
    private final String contentType;
    private final byte[] body;

    private PrintServiceRequest(String url, boolean trustAll, String method, String contentType, byte[] body) {
        super(settings(url, trustAll));
        this.method = method;
        this.contentType = contentType;
        this.body = body;
    }

    /**
     * Settings map for the base class: the URL under key_http_url and the trust flag, as the text
     * "true" or "false", under key_skip_certificate_check.
     */
    private static Map<String, String> settings(String url, boolean trustAll) {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("key_http_url", url);
        settings.put("key_skip_certificate_check", String.valueOf(trustAll));
        return settings;
    }

    static PrintServiceRequest get(String url, boolean trustAll) {
        return new PrintServiceRequest(url, trustAll, "GET", null, null);
    }

    /**
     * application/x-www-form-urlencoded POST of the fields.
     */
    static PrintServiceRequest form(String url, boolean trustAll, Map<String, String> fields) {
        // Fields are joined in the map's iteration order, which the clients keep by passing a
        // LinkedHashMap; e.g. ponAPIfunc jobStatus and jobReferenceID "a b" become
        // "ponAPIfunc=jobStatus&jobReferenceID=a+b".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(field.getKey())).append('=').append(encode(field.getValue()));
        }
        return new PrintServiceRequest(url, trustAll, "POST",
                "application/x-www-form-urlencoded; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * multipart/form-data POST of the fields, then the document as part "document".
     *
     * @throws FileNotFoundException when the document is missing: a job never goes out without it
     */
    static PrintServiceRequest multipart(String url, boolean trustAll, Map<String, String> fields, File document)
            throws IOException {
        // A null path or a directory also fails here, before any bytes are built, so submit
        // returns null without contacting the service.
        if (document == null || !document.isFile()) {
            throw new FileNotFoundException("no document: " + document);
        }
        // The whole body, document included, is held in memory, so its size grows with the
        // document.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field.getValue() + "\r\n");
        }
        // The document part comes after all field parts and goes out under the file's own name.
        write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"document\"; filename=\""
                + document.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        HttpExecutor.copy(new FileInputStream(document), out);
        // The CRLF ends the document's bytes, and the marker with two trailing dashes closes the
        // body.
        write(out, "\r\n");
        write(out, "--" + BOUNDARY + "--\r\n");
        return new PrintServiceRequest(url, trustAll, "POST", "multipart/form-data; boundary=" + BOUNDARY,
                out.toByteArray());
    }

    HttpResponse send() {
        return new HttpExecutor().execute(this);
    }

    /**
     * @return the reply's body for a 200 reply, else null
     */
    String sendForText() {
        HttpResponse response = send();
        // Any status other than 200, such as 403, yields null, which the clients treat as no
        // reply.
        return response.getStatusCode() == HttpURLConnection.HTTP_OK ? response.getBody() : null;
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty field rather than the text "null"; UTF-8 is
            // supported on every Java platform, so the catch only wraps a case that cannot occur.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public boolean isStreaming() {
        // Only get builds a request without a body; form and multipart always set one.
        return body != null;
    }

    @Override
    public void addHeaders(HttpURLConnection connection) {
        // A GET has no content type, so only the POST factories set this header.
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        connection.setRequestProperty("Accept-Charset", "UTF-8");
    }
}
