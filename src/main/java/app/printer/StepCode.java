/*
 * Integer constants numbering four steps from 1 to 4, held in a class that is not meant to be
 * instantiated directly.
 */
package app.printer;

public final class StepCode {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;
    public static final int FOURTH = 4;

    private static final int[] VALUES = {
        FIRST,
        SECOND,
        THIRD,
        FOURTH
    };

    protected StepCode() {}
}
