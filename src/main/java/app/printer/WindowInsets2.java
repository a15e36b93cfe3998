package app.printer;

/**
 * Window insets as the toolkit's listeners see them; {@link InsetsWrapper} carries the platform's.
 */
public abstract class WindowInsets2 {
}
