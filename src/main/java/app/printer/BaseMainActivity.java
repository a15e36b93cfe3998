/*
 * Base activity that picks a tablet or phone presenter when created and then handles each incoming
 * intent, both from onStart and from onNewIntent. A link whose scheme matches a string resource
 * goes to the subclass's processUrl, and a boolean extra asks the presenter to lay out the main
 * UI. The intent is then cleared so the same work is not repeated on a later start.
 */
package app.printer;

import android.content.Intent;
import android.os.Bundle;

public abstract class BaseMainActivity extends PrefetchBaseActivity {
  private Presenter presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set in onCreate so the presenter exists before onStart calls handleIntent, which relies on
    // getPresenter.
    if (isTablet)
      presenter = new TabletPresenter();
    else presenter = new PhonePresenter();
  }

  @Override
  public void onStart() {
    super.onStart();

    handleIntent(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    this.handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    if (null != intent) {
      if (getString(R.string.sollavik_scheme_pon).equalsIgnoreCase(intent.getScheme()))
        processUrl(intent.getDataString());

      final boolean isMainUiRequired = intent.getBooleanExtra(getPackageName() + ".arg_show_main_UI", false);
      if (isMainUiRequired) {
        intent.removeExtra(getPackageName() + ".arg_show_main_UI");
        getPresenter().layoutItem((PrinterNavigationActivity) this, getFragmentId(), getCurrentModuleId());
      }

      final IntentRouter router = new IntentRouter() {
      };
      final int rc = IntentRouter.Constants.DEFAULT_CODE;

      setIntent(null);
    }
  }

  /** Handles a printer address (a pon: link). */
  public abstract void processUrl(String url);

  @Override
  public Presenter getPresenter() {
    return presenter;
  }
}
