package app.printer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics tracker. The analytics service the app reported screen views to is
 * outside code and no longer takes hits, so this tracker sends nothing: it keeps each hit it is
 * given (the hit's fields merged over the tracker's own, e.g. "&cd", the screen name) in memory.
 */
public final class Tracker2 {

    /** Fields sent with every hit. */
    public final Map<String, String> params = new HashMap<String, String>();

    /** The hits sent so far, oldest first. */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public synchronized void send(Map<String, String> hit) {
        final Map<String, String> sent = new HashMap<String, String>(params);
        sent.putAll(hit);
        hits.add(sent);
    }
}
