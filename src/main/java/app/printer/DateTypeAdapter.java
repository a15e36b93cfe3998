/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern, with JSON
 * null mapping to Java null in both directions. FACTORY hands out a new adapter only for that
 * exact raw type and returns null for every other type, leaving those to other adapters.
 */
package app.printer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateTypeAdapter extends JsonTypeAdapter<java.sql.Date> {
    public static final AdapterFactory FACTORY = new AdapterFactory() {

        @Override
        public final <T> JsonTypeAdapter<T> create(Converter gson, TypeToken<T> type) {
            // The match is on the exact class, so subclasses of java.sql.Date do not get this
            // adapter.
            @SuppressWarnings("unchecked") JsonTypeAdapter<T> dateTypeAdapter = type.rawType == java.sql.Date.class ? (JsonTypeAdapter<T>) new DateTypeAdapter() : null;
            return dateTypeAdapter;
        }
    };

    /**
     * SimpleDateFormat keeps mutable state while parsing and formatting, which is why readDate and
     * writeDate are synchronized. It uses the default locale for month names.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public final Date read(JsonReader in) throws IOException {
        return readDate(in);
    }

    @Override
    public final void write(JsonWriter out, Date dateValue) throws IOException {
        writeDate(out, dateValue);
    }

    private synchronized Date readDate(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        try {
            // Parsing goes through java.util.Date and keeps only its millisecond value; an
            // unparseable string surfaces as the unchecked ParseFailure rather than
            // ParseException.
            java.util.Date date = dateFormat.parse(in.nextString());
            return new Date(date.getTime());
        } catch (ParseException e) {
            throw new ParseFailure(e);
        }
    }

    private synchronized void writeDate(JsonWriter out, Date value) throws IOException {
        String dateFormatAsString = value == null ? null : dateFormat.format(value);
        out.value(dateFormatAsString);
    }
}
