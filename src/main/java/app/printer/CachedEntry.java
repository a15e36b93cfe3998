package app.printer;

/**
 * One row of the service query table. As the cache of service replies, target holds the key,
 * time the epoch milliseconds of the fetch and location the reply.
 */
public final class CachedEntry {

    public final int id;
    public final String location;
    public final String target;
    public final String time;
    public final String connected;
    public final String connectionTime;
    public final int printerCount;
    public final String usingWifi;

    public CachedEntry(int id, String location, String target, String time, String connected,
            String connectionTime, int printerCount, String usingWifi) {
        this.id = id;
        this.location = location;
        this.target = target;
        this.time = time;
        this.connected = connected;
        this.connectionTime = connectionTime;
        this.printerCount = printerCount;
        this.usingWifi = usingWifi;
    }
}
