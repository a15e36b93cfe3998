package app.printer;

public final class LazyValue {

    public final LuminanceBinarizer source;
    public BitMatrix value;

    public LazyValue(LuminanceBinarizer source) {
        this.source = source;
    }

    // Computes the matrix on first use; an empty string when it cannot be computed
    @Override
    public final String toString() {
        try {
            if (value == null) {
                // Only a successful result is cached, so after an exception the next call tries
                // again.
                value = source.getMatrix();
            }
            return value.toString();
        } catch (NotFoundException ex) {
            return "";
        }
    }
}
