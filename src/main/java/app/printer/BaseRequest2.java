package app.printer;

import java.util.Map;

/**
 * Adds nothing to BaseRequest's requests; it also holds the app's analytics tracker.
 */
public abstract class BaseRequest2 extends BaseRequest {

    public BaseRequest2(Map<String, String> params) {
        super(params);
    }

    private static final Tracker2 tracker = new Tracker2();

    /** The app's analytics tracker (a stand-in that keeps the hits, see Tracker2). */
    public static Tracker2 getTracker() {
        return tracker;
    }

}
