package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;
import java.sql.Time;
import java.util.List;
import java.util.Locale;
import org.junit.Test;

/**
 * The converter the cloud listings use: replies in the shapes the folder and search tasks read
 * become their objects, dates and times survive a round trip, excluded classes stay out, and a
 * bad reply gives null, which the tasks take as failure. The cloud model classes belong to the
 * documents issue and don't compile yet; the classes below have the fields the tasks read.
 */
public class ConverterTest {
    static class BaseItem { String type, id, name; long size; }
    static class Entries { List<BaseItem> entries; @SerializedName("total_count") int totalCount; }
    static class FolderItem {
        String name; BaseItem parent;
        @SerializedName("path_collection") Entries pathCollection;
        @SerializedName("item_collection") Entries itemCollection;
    }
    static class ItemReference { String id, path, driveId; }
    static class DriveItem {
        String id, name; long size; Object folder; ItemReference parentReference; List<DriveItem> children;
        @SerializedName("@content.downloadUrl") String downloadUrl;
    }
    static class ItemListResponse { List<DriveItem> value; @SerializedName("@odata.nextLink") String nextLink; }
    static class AuthTokenResult {
        @SerializedName("access_token") String accessToken;
        @SerializedName("refresh_token") String refreshToken;
        @SerializedName("expires_in") long expiresIn;
    }

    private final Converter converter = new ConverterBuilder().build();

    @Test
    public void boxListingAndSearchRepliesBecomeItems() {
        FolderItem folder = converter.fromJson("{\"type\":\"folder\",\"id\":\"11\",\"name\":\"Tax\","
                + "\"parent\":{\"type\":\"folder\",\"id\":\"7\",\"name\":\"Docs\"},"
                + "\"path_collection\":{\"total_count\":2,\"entries\":[{\"id\":\"0\",\"name\":\"All Files\"},"
                + "{\"id\":\"7\",\"name\":\"Docs\"}]},"
                + "\"item_collection\":{\"total_count\":2,\"entries\":["
                + "{\"type\":\"file\",\"id\":\"21\",\"name\":\"a.pdf\",\"size\":52340},"
                + "{\"type\":\"folder\",\"id\":\"22\",\"name\":\"2023\"}]}}", FolderItem.class);
        assertEquals("Tax", folder.name);
        assertEquals("7", folder.parent.id);
        assertEquals("All Files", folder.pathCollection.entries.get(0).name);
        assertEquals("Docs", folder.pathCollection.entries.get(1).name);
        BaseItem file = folder.itemCollection.entries.get(0);
        assertEquals("file/21/a.pdf/52340", file.type + "/" + file.id + "/" + file.name + "/" + file.size);
        assertEquals("folder", folder.itemCollection.entries.get(1).type);

        Entries page = converter.fromJson("{\"total_count\":120,\"entries\":[{\"type\":\"file\","
                + "\"id\":\"5\",\"name\":\"b.doc\",\"size\":9}],\"offset\":0,\"limit\":50}", Entries.class);
        assertEquals(120, page.totalCount);
        assertEquals("b.doc", page.entries.get(0).name);
    }

    @Test
    public void oneDriveItemSearchAndTokenRepliesBecomeObjects() {
        DriveItem item = converter.fromJson("{\"id\":\"A!12\",\"name\":\"Tax\",\"folder\":{\"childCount\":2},"
                + "\"parentReference\":{\"driveId\":\"d1\",\"id\":\"A!3\",\"path\":\"/drive/root:/My%20Docs\"},"
                + "\"children\":[{\"id\":\"A!20\",\"name\":\"a.pdf\",\"size\":1234,"
                + "\"@content.downloadUrl\":\"https://files.test/a\",\"file\":{}},"
                + "{\"id\":\"A!21\",\"name\":\"Old\",\"folder\":{\"childCount\":0}}]}", DriveItem.class);
        assertEquals("A!12", item.id);
        assertNotNull(item.folder);
        assertEquals("/drive/root:/My%20Docs", item.parentReference.path);
        assertEquals("A!3", item.parentReference.id);
        DriveItem child = item.children.get(0);
        assertEquals("a.pdf/1234/https://files.test/a", child.name + "/" + child.size + "/" + child.downloadUrl);
        assertNull(child.folder);
        assertNotNull(item.children.get(1).folder);

        ItemListResponse found = converter.fromJson("{\"value\":[{\"id\":\"A!20\",\"name\":\"a.pdf\"}],"
                + "\"@odata.nextLink\":\"https://api.test/next?page=2\"}", ItemListResponse.class);
        assertEquals("a.pdf", found.value.get(0).name);
        assertEquals("https://api.test/next?page=2", found.nextLink);

        AuthTokenResult token = converter.fromJson("{\"token_type\":\"bearer\",\"expires_in\":3600,"
                + "\"access_token\":\"AT\",\"refresh_token\":\"RT\"}", AuthTokenResult.class);
        assertEquals("AT/RT/3600", token.accessToken + "/" + token.refreshToken + "/" + token.expiresIn);
    }

    static class Stamp { java.sql.Date day; Time at; Object when; }

    @Test
    public void sqlDateAndTimeRoundTrip() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            Converter converter = new ConverterBuilder().build();
            Stamp stamp = new Stamp();
            stamp.day = java.sql.Date.valueOf("2024-03-05");
            stamp.at = Time.valueOf("14:30:15");
            stamp.when = java.sql.Date.valueOf("2023-12-31");
            String json = converter.toJson(stamp);
            assertEquals("{\"day\":\"Mar 5, 2024\",\"at\":\"02:30:15 PM\",\"when\":\"Dec 31, 2023\"}", json);
            Stamp back = converter.fromJson(json, Stamp.class);
            assertEquals(stamp.day, back.day);
            assertEquals(stamp.at, back.at);
            assertEquals("\"Mar 5, 2024\"", converter.toJson(stamp.day));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Since(2.0)
    static class Draft { String body; }
    static class Note { String text; Draft draft; transient String cache; }

    @Test
    public void excludedFieldsStayOut() {
        Note note = new Note();
        note.text = "hi";
        note.draft = new Draft();
        note.draft.body = "later";
        note.cache = "c";
        assertEquals("{\"text\":\"hi\",\"draft\":{\"body\":\"later\"}}", converter.toJson(note));

        Excluder excluder = new Excluder();
        excluder.version = 1.0;
        Converter versioned = new Converter(excluder);
        assertEquals("{\"text\":\"hi\"}", versioned.toJson(note));
        Note read = versioned.fromJson("{\"text\":\"hi\",\"draft\":{\"body\":\"x\"},\"cache\":\"c\"}", Note.class);
        assertEquals("hi", read.text);
        assertNull(read.draft);
        assertNull(read.cache);
    }

    @Test
    public void badRepliesConvertToNull() {
        assertNull(converter.fromJson(null, Entries.class));
        assertNull(converter.fromJson("", Entries.class));
        assertNull(converter.fromJson("<html><body>502 Bad Gateway</body></html>", Entries.class));
        assertNull(converter.fromJson("{\"total_count\":3,\"entries\":[{\"id\":", Entries.class));
        assertNull(converter.fromJson("[{\"id\":\"1\"}]", FolderItem.class));
        assertNull(converter.fromJson("{\"total_count\":\"many\"}", Entries.class));
        assertNull(converter.fromJson("{\"day\":\"soon\"}", Stamp.class));
    }
}
