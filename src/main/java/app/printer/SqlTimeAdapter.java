/*
 * Converts java.sql.Time to and from JSON strings in the 12-hour "hh:mm:ss a" pattern, using
 * SimpleDateFormat's default locale and time zone. FACTORY offers this adapter only when the raw
 * type is exactly Time and returns null otherwise, so other factories handle other types.
 */
package app.printer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeAdapter extends JsonTypeAdapter {

    public static final AdapterFactory FACTORY = new AdapterFactory() {
        @Override
        public <T> JsonTypeAdapter<T> create(Converter gson, TypeToken<T> type) {
            return type.rawType == Time.class ? (JsonTypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };

    private final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readTime(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        writeTime(writer, (Time) value);
    }

    /**
     * Synchronized because one SimpleDateFormat instance is shared and that class is not safe for
     * concurrent use. A JSON null is consumed and read back as null.
     */
    private synchronized Time readTime(JsonReader in) throws IOException {

        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            String text = in.nextString();
            Date date = timeFormat.parse(text);
            return new Time(date.getTime());
        } catch (ParseException e) {
            // Parse errors surface as ParseFailure wrapping the ParseException, not as
            // IOException.
            throw new ParseFailure(e);
        }
    }

    private synchronized void writeTime(JsonWriter out, Time value) throws IOException {

        String text = value == null ? null : timeFormat.format(value);
        // A null Time passes a null string to JsonWriter.value, which writes JSON null.
        out.value(text);
    }
}
