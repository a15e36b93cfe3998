package app.printer;

/**
 * Hints passed to a reader: search harder, take the image as holding only the code, and the
 * {@link EventListener} that hears of points found on the way.
 */
public enum DecodeHintType {
    TRY_HARDER,
    PURE_BARCODE,
    NEED_RESULT_POINT_CALLBACK
}
