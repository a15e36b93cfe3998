package app.printer;

/**
 * Shows the points a reader finds on its way as possible result points in the viewfinder.
 */
public final class DecodeHints implements EventListener {

    private final ViewfinderView viewfinder;

    public DecodeHints(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void onEvent(ResultPoint point) {
        if (viewfinder != null) {
            viewfinder.addPossibleResultPoint(point);
        }
    }
}
