package app.printer;

/**
 * Presenter of the printer picker when no network was up: nothing is loading that a back press
 * could interrupt, so the back key always goes to the back stack.
 */
public final class OfflinePresenter extends PhonePresenter {

    @Override
    public int measureItem(BaseActivity2 activity, int frameId, int auxFrameId) {
        return Option.NOT_CONSUMED;
    }
}
