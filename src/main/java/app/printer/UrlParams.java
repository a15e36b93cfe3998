package app.printer;

/**
 * UrlParams class holds the names of the supported URL parameters.
 */
public final class UrlParams {

    /**
     * The five supported parameter names, all lower case.
     */
    public static final String[] PARAMETER_NAMES = { "pid", "surl", "sauth",
            "sdef", "dp" };
}
