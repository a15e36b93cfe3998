/*
 * Writes up to four DocumentItem entries, looked up under keys 0 through 3, as a JSON array
 * string. Other keys are ignored, and missing or null entries are skipped. Each object stores id
 * as "title", name as "url", path as "snapshot", selected as "isValid", the key as "index" and
 * mimeType as "hint".
 */
package app.printer;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public final class SnapshotJsonWriter {
    public static String toJson(Map<Integer, DocumentItem> taskItems) {

        StringWriter writer = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(writer);
        int i;

        try {
            jsonWriter.beginArray();

            // Example: entries under keys 0, 2 and 7 give two objects, with index 0 and index 2.
            for (i = 0; i < 4; i++) {
                DocumentItem taskItem = taskItems.get(i);

                if (taskItem != null) {
                    jsonWriter.beginObject();

                    jsonWriter.name("title").value(taskItem.id);
                    jsonWriter.name("url").value(taskItem.name);
                    jsonWriter.name("snapshot").value(taskItem.path);
                    jsonWriter.name("isValid").value(taskItem.selected);
                    jsonWriter.name("index").value(i);
                    jsonWriter.name("hint").value(taskItem.mimeType);

                    jsonWriter.endObject();
                }
            }

            jsonWriter.endArray();
            jsonWriter.close();

        } catch (IOException e) {
            // The trace is printed and whatever text was already written is still returned.
            e.printStackTrace();
        }

        String jsonString = writer.toString();

        try {
            writer.close();
        } catch (IOException e) {

        }

        return jsonString;
    }
}
