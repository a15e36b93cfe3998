package app.printer;

import java.math.BigDecimal;

/**
 * A JSON string, number or boolean in a tree.
 */
public final class JsonValue extends JsonElement {
    /** A String, Number or Boolean. */
    public final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    @Override
    public Number asNumber() {
        return value instanceof Number ? (Number) value : new BigDecimal(asString());
    }

    @Override
    public String asString() {
        return value.toString();
    }
}
