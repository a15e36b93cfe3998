package app.printer;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array in a tree.
 */
public final class JsonList extends JsonElement {
    public final List<JsonElement> elements = new ArrayList<>();
}
