/*
 * Calls Dropbox's version-2 files API as JSON POST requests signed with the session's bearer
 * token. Each public method builds a small JSON body, normalizes the path with apiPath, sends the
 * body through call and turns the metadata objects in the reply into RemoteFile values with
 * toFile. getItem pages through a folder listing with the returned cursor until has_more is false.
 * getEntry wraps a temporary link, which openStream later fetches without the token. HTTP and JSON
 * failures inside call surface as AppException.
 */
package app.printer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Dropbox's files API (version 2, JSON over HTTP) for a signed-in session: folder metadata and
 * listings, search and download links. The API address comes from the setting
 * "document_dropbox.api_url".
 */
public final class RemoteFiles<S extends DropboxClient> {

    /**
     * A file or folder; {@code path} is the display path ("/" for the root).
     */
    public static final class RemoteFile {
        public String path;
        public boolean folder;
        public String type;
        public List<RemoteFile> children = new ArrayList<RemoteFile>();
        public long id;
    }

    /**
     * A temporary download link of a file.
     */
    public static final class RemoteEntry {
        public final String url;

        RemoteEntry(String url) {
            this.url = url;
        }

        /** Opens the link; null when it cannot be read. */
        public InputStream openStream() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // The caller owns the returned stream and must close it; any status other than 200
                // gives null, the same as an IOException.
                return connection.getResponseCode() == 200 ? connection.getInputStream() : null;
            } catch (IOException e) {
                return null;
            }
        }
    }

    public final S session;

    public RemoteFiles(S session) {
        this.session = session;
    }

    /**
     * The file or folder at the path, with its entries when {@code list} is set.
     */
    public RemoteFile getItem(String path, int fileLimit, boolean list) throws AppException {
        String p = apiPath(path);
        RemoteFile item;
        // The root is built locally without a request: apiPath turns "/" or null into "", and the
        // root is always a folder.
        if (p.isEmpty()) {
            item = new RemoteFile();
            item.path = "/";
            item.folder = true;
        } else {
            item = toFile(call("files/get_metadata", "{\"path\":" + quote(p) + "}"));
        }
        // For a file, list is ignored and children stays empty.
        if (list && item.folder) {
            JsonObject page = call("files/list_folder", "{\"path\":" + quote(p) + "}");
            while (true) {
                for (JsonElement entry : page.getAsJsonArray("entries")) {
                    item.children.add(toFile(entry.getAsJsonObject()));
                }
                // A reply without has_more is treated as the last page.
                if (!page.has("has_more") || !page.get("has_more").getAsBoolean()) {
                    break;
                }
                // Each further page is asked for with the cursor of the page just read, and its
                // entries are appended to the same children list.
                page = call("files/list_folder/continue", "{\"cursor\":" + quote(page.get("cursor").getAsString()) + "}");
            }
        }
        return item;
    }

    /**
     * The files and folders below the path whose names contain the query.
     */
    public List<RemoteFile> listFiles(String path, String query) throws AppException {
        // Only this one reply is read, so at most the 1000 requested matches come back.
        JsonObject answer = call("files/search_v2", "{\"query\":" + quote(query) + ",\"options\":{\"path\":"
                + quote(apiPath(path)) + ",\"max_results\":1000}}");
        List<RemoteFile> files = new ArrayList<RemoteFile>();
        JsonArray matches = answer.getAsJsonArray("matches");
        for (JsonElement match : matches) {
            // Each search match nests the entry's metadata one level deeper than list_folder does.
            files.add(toFile(match.getAsJsonObject().getAsJsonObject("metadata").getAsJsonObject("metadata")));
        }
        return files;
    }

    /**
     * A temporary link to the file's content.
     */
    public RemoteEntry getEntry(String path) throws AppException {
        return new RemoteEntry(call("files/get_temporary_link", "{\"path\":" + quote(apiPath(path)) + "}")
                .get("link").getAsString());
    }

    /** The API names the root "" and takes no trailing slash. */
    private static String apiPath(String path) {
        // Trailing slashes are all stripped: "/Docs//" becomes "/Docs", and "/" becomes "".
        String p = path == null ? "" : path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static RemoteFile toFile(JsonObject entry) {
        RemoteFile file = new RemoteFile();
        file.path = entry.get("path_display").getAsString();
        // Only the tag "folder" marks a folder; every other tag is treated as a file.
        file.folder = "folder".equals(entry.get(".tag").getAsString());
        file.type = file.folder ? "folder" : "file";
        // The id is the String hash of the API's id, or of the display path when the entry has no
        // id.
        file.id = entry.has("id") ? entry.get("id").getAsString().hashCode() : file.path.hashCode();
        return file;
    }

    private JsonObject call(String function, String body) throws AppException {
        // The function name is appended directly, so a configured base needs its trailing slash.
        String base = CredentialStore.getUrl("document_dropbox.api_url", "https://api.dropboxapi.com/2/");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + function).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Bearer " + session.accessToken);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // For errors the error stream is read, so the exception message carries the server's
            // reply; a null stream leaves the text empty.
            try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
            }
            if (status != 200) {
                throw new AppException(function + ": HTTP " + status + " " + text.toString("UTF-8"));
            }
            return JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new AppException(function + ": " + e);
        }
    }

    /**
     * Gson writes the string as a quoted and escaped JSON literal; for example, a"b becomes
     * "a\"b".
     */
    private static String quote(String s) {
        return new JsonPrimitive(s).toString();
    }
}
