/*
 * Writes a map's DocumentEntry values as a JSON array string, one object per non-null value in the
 * map's iteration order. Keys are not written. Each object stores id as "title", name as "url",
 * path as "localPath", selected as "isValid", parentPath as "createdTime" and mimeType as "hint".
 */
package app.printer;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public final class CacheJsonWriter {
    public static String toJson(Map<String, DocumentEntry> taskItems) {

        StringWriter writer = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(writer);

        try {
            jsonWriter.beginArray();

            // An empty map, or one holding only nulls, yields "[]".
            for (DocumentEntry taskItem : taskItems.values()) {
                if (taskItem != null) {
                    jsonWriter.beginObject();

                    jsonWriter.name("title").value(taskItem.id);
                    jsonWriter.name("url").value(taskItem.name);
                    jsonWriter.name("localPath").value(taskItem.path);
                    jsonWriter.name("isValid").value(taskItem.selected);
                    jsonWriter.name("createdTime").value(taskItem.parentPath);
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
