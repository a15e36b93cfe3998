package app.printer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics hit builders (see Tracker2: the analytics service is outside and no
 * longer takes hits).
 */
public final class Analytics2 {

    private Analytics2() {
    }

    /** Builds a screen-view hit; the screen name comes from the tracker's "&cd" field. */
    public static final class ScreenHitBuilder {
        public Map<String, String> build() {
            final Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
