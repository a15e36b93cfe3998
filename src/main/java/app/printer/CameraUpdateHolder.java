/*
 * Wraps a non-null CameraUpdateHandle in a public final field; a null handle throws
 * NullPointerException.
 */
package app.printer;

public final class CameraUpdateHolder {
    public final CameraUpdateHandle update;

    CameraUpdateHolder(CameraUpdateHandle delegate) {
        if (delegate == null) {
            throw new NullPointerException("null reference");
        }
        this.update = delegate;
    }
}
