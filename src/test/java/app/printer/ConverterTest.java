/*
 * Feeds the converter the reply shapes the cloud folder, search and token tasks receive and checks
 * the model objects it yields. The cases cover snake_case and prefixed reply keys mapped to
 * fields, absent parts left null, SQL date and time values written and read back under a fixed
 * locale, fields kept out by transient and by a version excluder, and malformed replies turned
 * into null rather than an exception.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.annotations.Since;
import java.sql.Time;
import java.util.List;
import java.util.Locale;
import org.junit.Test;

/**
 * The converter the cloud listings use, called as the folder, search and token tasks call it:
 * replies in the shapes those tasks read become the cloud model objects, dates and times survive
 * a round trip, excluded classes stay out, and a bad reply gives null, which the tasks take as
 * failure.
 */
public class ConverterTest {
    /**
     * Shared default converter; the date test builds its own after changing the locale.
     */
    private final Converter converter = new ConverterBuilder().build();

    @Test
    public void boxFolderAndSearchRepliesBecomeItems() {
        // Reply keys such as path_collection, item_collection and total_count land in camelCase
        // fields; all three entry types, web_link included, become items with their type string
        // kept as given.
        FolderItem folder = converter.fromJson("{\"type\":\"folder\",\"id\":\"11\",\"name\":\"Tax\",\"size\":52349,"
                + "\"parent\":{\"type\":\"folder\",\"id\":\"7\",\"name\":\"Docs\"},"
                + "\"path_collection\":{\"total_count\":2,\"entries\":[{\"id\":\"0\",\"name\":\"All Files\"},"
                + "{\"id\":\"7\",\"name\":\"Docs\"}]},"
                + "\"item_collection\":{\"total_count\":3,\"offset\":0,\"limit\":1000,\"entries\":["
                + "{\"type\":\"file\",\"id\":\"21\",\"name\":\"a.pdf\",\"size\":52340},"
                + "{\"type\":\"folder\",\"id\":\"22\",\"name\":\"2023\"},"
                + "{\"type\":\"web_link\",\"id\":\"23\",\"name\":\"site\"}]}}", FolderItem.class);
        assertEquals("folder/11/Tax", folder.type + "/" + folder.id + "/" + folder.name);
        assertEquals("7", folder.parent.id);
        assertEquals(2, folder.pathCollection.totalCount);
        assertEquals("All Files/Docs", folder.pathCollection.entries.get(0).name + "/"
                + folder.pathCollection.entries.get(1).name);
        // The total comes from the reply's total_count, not from counting entries; both are 3
        // here, but the search page below has a total of 120 with one entry.
        assertEquals(3, folder.itemCollection.totalCount);
        assertEquals(3, folder.itemCollection.entries.size());
        BaseItem file = folder.itemCollection.entries.get(0);
        assertEquals("file/21/a.pdf", file.type + "/" + file.id + "/" + file.name);
        assertEquals("folder/22", folder.itemCollection.entries.get(1).type + "/" + folder.itemCollection.entries.get(1).id);
        assertEquals("web_link", folder.itemCollection.entries.get(2).type);

        ItemCollection page = converter.fromJson("{\"total_count\":120,\"entries\":[{\"type\":\"file\","
                + "\"id\":\"5\",\"name\":\"b.doc\",\"size\":9}],\"offset\":0,\"limit\":50}", ItemCollection.class);
        assertEquals(120, page.totalCount);
        assertEquals("5/b.doc", page.entries.get(0).id + "/" + page.entries.get(0).name);
    }

    @Test
    public void oneDriveFolderSearchAndTokenRepliesBecomeObjects() {
        // The "@content.downloadUrl" key fills downloadUrl; an empty "file" object leaves folder
        // null, and an item without "children" gets null, not an empty list.
        DriveItem item = converter.fromJson("{\"id\":\"A!12\",\"name\":\"Tax\",\"size\":1234,\"folder\":{\"childCount\":2},"
                + "\"parentReference\":{\"driveId\":\"d1\",\"id\":\"A!3\",\"path\":\"/drive/root:/My%20Docs\"},"
                + "\"children\":[{\"id\":\"A!20\",\"name\":\"a.pdf\",\"size\":1234,"
                + "\"@content.downloadUrl\":\"https://files.test/a\",\"file\":{}},"
                + "{\"id\":\"A!21\",\"name\":\"Old\",\"folder\":{\"childCount\":0}}]}", DriveItem.class);
        assertEquals("A!12/Tax", item.id + "/" + item.name);
        assertNotNull(item.folder);
        // The path stays percent-encoded as the reply gives it.
        assertEquals("A!3 d1 /drive/root:/My%20Docs", item.parentReference.id + " " + item.parentReference.driveId
                + " " + item.parentReference.path);
        assertEquals(2, item.children.size());
        DriveItem child = item.children.get(0);
        assertEquals("A!20/a.pdf/https://files.test/a", child.id + "/" + child.name + "/" + child.downloadUrl);
        assertNull(child.folder);
        assertNull(child.children);
        assertNotNull(item.children.get(1).folder);

        // "@odata.nextLink" fills nextLink; a reply without it leaves nextLink null, as the last
        // assertion shows.
        ItemListResponse found = converter.fromJson("{\"value\":[{\"id\":\"A!20\",\"name\":\"a.pdf\","
                + "\"@content.downloadUrl\":\"https://files.test/a\"},{\"id\":\"A!30\",\"name\":\"c.txt\"}],"
                + "\"@odata.nextLink\":\"https://api.test/next?page=2\"}", ItemListResponse.class);
        assertEquals(2, found.value.size());
        assertEquals("a.pdf https://files.test/a", found.value.get(0).name + " " + found.value.get(0).downloadUrl);
        assertEquals("https://api.test/next?page=2", found.nextLink);
        assertNull(converter.fromJson("{\"value\":[]}", ItemListResponse.class).nextLink);

        AuthTokenResult token = converter.fromJson("{\"token_type\":\"bearer\",\"expires_in\":3600,"
                + "\"access_token\":\"AT\",\"refresh_token\":\"RT\"}", AuthTokenResult.class);
        assertEquals("AT/RT/3600", token.accessToken + "/" + token.refreshToken + "/" + token.expiresIn);
    }

    static class Stamp { java.sql.Date day; Time at; Object when; }

    @Test
    public void sqlDateAndTimeRoundTrip() {
        Locale locale = Locale.getDefault();
        // Date and time text depends on the default locale, so it is set to US for the expected
        // strings and restored in finally for the other tests; the converter is built after the
        // switch.
        Locale.setDefault(Locale.US);
        try {
            Converter converter = new ConverterBuilder().build();
            Stamp stamp = new Stamp();
            stamp.day = java.sql.Date.valueOf("2024-03-05");
            stamp.at = Time.valueOf("14:30:15");
            stamp.when = java.sql.Date.valueOf("2023-12-31");
            String json = converter.toJson(stamp);
            // 14:30:15 is written in 12-hour form as "02:30:15 PM", and the field typed Object is
            // written as a date by the value it holds.
            assertEquals("{\"day\":\"Mar 5, 2024\",\"at\":\"02:30:15 PM\",\"when\":\"Dec 31, 2023\"}", json);
            Stamp back = converter.fromJson(json, Stamp.class);
            assertEquals(stamp.day, back.day);
            assertEquals(stamp.at, back.at);
            // A bare date converts to a quoted string.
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
        // With no version set, the draft is written despite its @Since(2.0); only the transient
        // cache is left out.
        assertEquals("{\"text\":\"hi\",\"draft\":{\"body\":\"later\"}}", converter.toJson(note));

        // Version 1.0 is below 2.0, so a field of the Draft type is skipped both when writing and
        // when reading.
        Excluder excluder = new Excluder();
        excluder.version = 1.0;
        Converter versioned = new Converter(excluder);
        assertEquals("{\"text\":\"hi\"}", versioned.toJson(note));
        Note read = versioned.fromJson("{\"text\":\"hi\",\"draft\":{\"body\":\"x\"},\"cache\":\"c\"}", Note.class);
        assertEquals("hi", read.text);
        assertNull(read.draft);
        // The transient field stays null even though the reply carries a value for it.
        assertNull(read.cache);
    }

    @Test
    public void badRepliesConvertToNull() {
        // Null, empty, HTML, truncated JSON, an array where an object belongs, text for a number
        // and an unreadable date each give null instead of an exception.
        assertNull(converter.fromJson(null, ItemCollection.class));
        assertNull(converter.fromJson("", ItemCollection.class));
        assertNull(converter.fromJson("<html><body>502 Bad Gateway</body></html>", ItemCollection.class));
        assertNull(converter.fromJson("{\"total_count\":3,\"entries\":[{\"id\":", ItemCollection.class));
        assertNull(converter.fromJson("[{\"id\":\"1\"}]", FolderItem.class));
        assertNull(converter.fromJson("{\"total_count\":\"many\"}", ItemCollection.class));
        assertNull(converter.fromJson("{\"day\":\"soon\"}", Stamp.class));
    }
}
