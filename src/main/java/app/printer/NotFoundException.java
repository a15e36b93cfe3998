package app.printer;

/**
 * Thrown when no barcode is found in the image or row.
 */
public final class NotFoundException extends BaseSingleton {

    private static final NotFoundException INSTANCE = new NotFoundException();

    private NotFoundException() {
    }

    public static NotFoundException getInstance() {
        return INSTANCE;
    }

    public static NotFoundException getNotFoundInstance() {
        return INSTANCE;
    }

    public static NotFoundException create() {
        return INSTANCE;
    }
}
