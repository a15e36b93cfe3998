package app.printer;

/**
 * Attached to a QR {@link DecodeResult} that was read only after mirroring the matrix, so the
 * reader swaps the corner points back.
 */
public final class DecodeMetadata {

    public final boolean mirrored;

    public DecodeMetadata() {
        this.mirrored = true;
    }
}
