package app.printer;

/**
 * Where a OneDrive item lies: its parent's id and path (e.g. "/drive/root:/Docs", URL-encoded).
 */
public final class ItemReference {
    public String id;
    public String path;
    public String driveId;
}
