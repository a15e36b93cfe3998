package app.printer;

import android.net.Uri;

/**
 * A document to preview: its URI, the paper size id (position) and the orientation or job source
 * (label) it is laid out for. When selected is set, the raw file is deleted once converted.
 */
public final class Attachment {
    public final Uri uri;
    public final int position;
    public final String label;
    public boolean selected;

    public Attachment(Uri uri, int position, String label) {
        this.uri = uri;
        this.position = position;
        this.label = label;
    }
}
