package app.printer;

/**
 * A row of the device's file browser: name, path and kind (1 for a folder, 0 for a file); the
 * size the listing tasks pass along is not kept: nothing reads it.
 */
public final class SettingEntry {
    /** The kind of a folder row, also used for the "[..]" row. */
    public static final int STATE_ON = 1;

    public final String name;
    public final String path;
    public final int code;

    public SettingEntry(String name, String path, int code, long size) {
        this.name = name;
        this.path = path;
        this.code = code;
    }
}
