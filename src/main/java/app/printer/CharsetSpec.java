package app.printer;

/**
 * Holds a position and the character set currently in use.
 */
final class CharsetSpec {
    enum CharsetType {
        NUMERIC,
        ALPHA,
        ISO_IEC_646
    }

    int index;
    CharsetType charset;

    /**
     * Starts at index 0 with the NUMERIC set selected.
     */
    CharsetSpec() {
        index = 0;
        charset = CharsetType.NUMERIC;
    }
}
