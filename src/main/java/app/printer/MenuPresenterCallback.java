package app.printer;

/**
 * The {@link MenuPresenter.Callback} a toolbar hands to its menu presenters.
 */
public interface MenuPresenterCallback extends MenuPresenter.Callback {
}
