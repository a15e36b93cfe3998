package app.printer;

/**
 * UI settings of a map, got from MapDelegate.getUiSettings; callers set them on the delegate.
 */
public final class MapUiSettings {
    public final IUiSettingsDelegate delegate;

    MapUiSettings(IUiSettingsDelegate delegate) {
        this.delegate = delegate;
    }
}
