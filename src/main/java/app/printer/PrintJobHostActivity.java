/*
 * Activity that opens a print job handed over in an intent and otherwise shows the print job
 * history. On creation it clears the tracked module, tries to show a job from the launch intent,
 * picks a tablet or phone presenter, and starts a retry service that is given the history
 * activity's class name. Each job shown replaces any detail screen already open, launches a detail
 * module with the job, and cancels that job's notification. Later intents go through the same
 * path.
 */
package app.printer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

public abstract class PrintJobHostActivity extends BasePrintActivity {
  private Presenter presenter;
  protected int currentModuleId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    currentModuleId = -1;

    boolean rc = showPrintJobFromIntent(getIntent());

    if (isTablet)
      presenter = new TabletPresenter();
    else presenter = new PhonePresenter();

    final Intent serviceIntent = new Intent(this, PrintJobRetryService.class);
    serviceIntent.putExtra("arg_print_job_history", getHistoryActivityClass().getName());
    startService(serviceIntent);

    // Phones that are showing a job skip the history screen. Tablets always launch it, because
    // their job detail goes through a launch that leaves currentModuleId untouched.
    if (!rc || isTablet) {
      final Bundle bundle = new Bundle();
      int ix = R.id.module_entry_print_job_history;
      currentModuleId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(), this, ix, bundle);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    showPrintJobFromIntent(intent);
  }

  private boolean showPrintJobFromIntent(Intent intent) {
    if (intent != null) {
      PONPrintJobInfo pji = null;
      try {
        byte[] data;
        if ((data = intent.getByteArrayExtra("key_of_print_job_info")) != null) {
          Parcel parcel = Parcel.obtain();
          parcel.unmarshall(data, 0, data.length);
          // unmarshall leaves the read position at the end of the data, so it is reset before the
          // job is read back.
          parcel.setDataPosition(0);

          pji = PONPrintJobInfo.CREATOR.createFromParcel(parcel);

          parcel.recycle();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (pji != null) {
        final FragmentManager fragman = getFragmentManager();
        // Tablets remove a detail fragment already in the auxiliary container. Phones pop the top
        // back stack entry when it is named after the detail fragment class, so a new job does not
        // stack on top of an old one.
        if (isTablet) {
          Fragment detailScreen = fragman.findFragmentById(R.id.activity_aux_fragment_container);
          if (detailScreen instanceof PrintJobDetailFragment) {
            try {
              final FragmentTransaction ft = fragman.beginTransaction();
              ft.remove(detailScreen);
              ft.commit();
            } catch (IllegalStateException e) {
              e.printStackTrace();
            }
          }
        } else {
          final int bsesCount = fragman.getBackStackEntryCount();
          if (bsesCount > 0) {
            final FragmentManager.BackStackEntry bse = fragman.getBackStackEntryAt(bsesCount - 1);
            try {
              String name = bse.getName();
              if (PrintJobDetailFragment.class.getName().equals(name)) fragman.popBackStack();
            } catch (NoSuchMethodError e) {
              e.printStackTrace();
            }
          }
        }


        final Bundle args = new Bundle();
        args.putParcelable("arg_print_job_info", pji);
        // Only phones record the detail module as current; on tablets the history module launched
        // in onCreate stays current.
        if (!isTablet) {
          final int moduleId = R.id.module_entry_print_job_detail;
          currentModuleId = PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                                            this, moduleId, args);
        } else {
          final int moduleId = R.id.module_entry_print_job_detail;
          PrintLauncher.launch(isTwoPane(), getPrimaryContainerId(), getFragmentId(),
                          this, moduleId, args);
        }


        NotificationManager nm =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is whatever PrintJobNotifier.parseTimestamp derives from the job's
        // print time attribute.
        nm.cancel(PrintJobNotifier.parseTimestamp(pji.attributes.get("key_print_time")));

        return true;
      }
    }

    return false;
  }



  @Override
  public final Presenter getPresenter() {
    return presenter;
  }

  @Override
  protected final int getCurrentModuleId() {
    return currentModuleId;
  }
}
