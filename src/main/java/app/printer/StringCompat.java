/*
 * Picks one implementation of wrap and unwrap by platform level when the class loads. On API 14
 * and up the calls go to UnicodeUtil; older levels use a fallback.
 */
package app.printer;

import android.os.Build;

public class StringCompat {
    private static StringCompatImpl impl;

    static {
        // impl is set once in this static initializer, and wrap and unwrap always go through it.
        if (Build.VERSION.SDK_INT >= 14) {
            StringCompat.impl = new StringCompatApi14();
        } else {
            StringCompat.impl = new StringCompatLegacy();
        }
    }

    public static String wrap(String location) {
        return impl.wrap(location);
    }

    public static String unwrap(String location) {
        return impl.unwrap(location);
    }

    interface StringCompatImpl {
        String wrap(String location);
        String unwrap(String location);
    }

    static class StringCompatApi14 implements StringCompatImpl {
        @Override
        public String wrap(String location) {
            return UnicodeUtil.wrap(location);
        }

        @Override
        public String unwrap(String location) {
            return UnicodeUtil.unwrap(location);
        }
    }

    static class StringCompatLegacy implements StringCompatImpl {
        @Override
        public String wrap(String location) {
            return null;
        }

        @Override
        public String unwrap(String location) {
            // On older levels unwrap returns its input unchanged.
            return location;
        }
    }
}
