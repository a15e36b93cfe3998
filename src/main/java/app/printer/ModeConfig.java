package app.printer;

/**
 * The module launcher under the name the list screens use; see PrintLauncher.
 */
public final class ModeConfig extends PrintLauncher {

    private ModeConfig() {
    }
}
