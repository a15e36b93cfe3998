/*
 * Pairs a rendered Picture of a page with a map of page information; the map is stored by
 * reference, so later changes to it show here.
 */
package app.printer;

import android.graphics.Picture;

import java.util.HashMap;
import java.util.Map;

public final class PagePreview {
    public final Picture picture;
    public final Map<String, String> pageInfo;

    public PagePreview(final Picture picture, final HashMap pageInfo) {
        this.picture = picture;
        this.pageInfo = pageInfo;
    }
}
