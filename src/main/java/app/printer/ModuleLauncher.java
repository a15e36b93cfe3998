package app.printer;

/**
 * The module launcher under the name the printer selector uses; see PrintLauncher.
 */
public final class ModuleLauncher extends PrintLauncher {

    private ModuleLauncher() {
    }
}
