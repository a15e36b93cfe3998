/*
 * Maps a reflected field to the name string used for it.
 */
package app.printer;

import java.lang.reflect.Field;

public interface FieldNameResolver {
    String resolveFieldName(Field f);
}
