/*
 * Checks by reflection that the resource-ID constants kept in five holder classes agree with the
 * resource table Robolectric loads. The first test walks each holder's nested classes and checks
 * that every static int names a resource of the same name in the app.printer package. It skips the
 * Styleable index fields, and it fails if too few constants were checked. The second test checks
 * that each index constant of two styleable arrays points at the attribute its name ends with.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each int literal in the resource holders must name the resource of the same name in the
 * resource table aapt builds, or a screen shows the wrong view, text or colour.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceHoldersTest {

    @Test
    public void everyHolderLiteralNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Counting guards against the loops passing while finding almost nothing; more than 1500
        // constants must be checked.
        int checked = 0;
        for (Class<?> holder : new Class<?>[]{R2.class, ResourceIds.class, AppResourceIds.class,
                ResourceConstants.class, AndroidResIds.class}) {
            for (Class<?> nested : holder.getDeclaredClasses()) {
                for (Field field : nested.getDeclaredFields()) {
                    // Non-int fields such as styleable int[] arrays and non-static fields are
                    // skipped, and so are Styleable fields with an underscore, which hold array
                    // indexes rather than IDs.
                    if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())
                            || field.getName().contains("_") && nested.getSimpleName().equals("Styleable")) {
                        continue;
                    }
                    int id = field.getInt(null);
                    String name = nested.getName() + "." + field.getName();
                    // The field's full name is the assertion message, so a failure names the wrong
                    // constant.
                    assertEquals(name, field.getName(), res.getResourceEntryName(id));
                    // Each ID must belong to this app's package, not to the platform or a library.
                    assertEquals(name, "app.printer", res.getResourcePackageName(id));
                    checked++;
                }
            }
        }
        assertTrue(checked > 1500);
    }

    @Test
    public void styleableIndexesPointAtTheirAttributes() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (String array : new String[]{"LoadingImageView", "MapAttrs"}) {
            int[] attrs = (int[]) AppResourceIds.Styleable.class.getField(array).get(null);
            for (Field field : AppResourceIds.Styleable.class.getFields()) {
                // A field named Array_attr holds an index; the ID at that index in the array must
                // be named attr.
                if (field.getName().startsWith(array + "_")) {
                    String attr = field.getName().substring(array.length() + 1);
                    assertEquals(field.getName(), attr, res.getResourceEntryName(attrs[field.getInt(null)]));
                }
            }
        }
    }
}
