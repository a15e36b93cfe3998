/*
 * Keeps print jobs retrying from a sticky background service. Each start command reads a history
 * class name from the intent, resets the retry count and hands this service, as the print-job
 * listener, to the shared TaskLauncher. A completed job triggers a status notification through
 * PrintJobNotifier when a history class was resolved, and scheduleRetry runs the launcher again
 * after a delay that grows with the retry count.
 */
package app.printer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

/**
 * Service to periodically retry print jobs.
 * 
 */
public class PrintJobRetryService extends Service implements PrintJobListener3 {
	/**
	 * Resolved from the intent extra in onStartCommand; it becomes null when the class cannot be
	 * loaded, and completion notifications are then skipped.
	 */
	private Class<?> historyClass;
	
	/** Number of retries so far. */
	private long retryCount;
	
	public PrintJobRetryService() {
		super();
		retryCount = 0;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		String className = null;
		if (intent != null) {
			className = intent.getStringExtra("arg_print_job_history");
			
			Class<?> clazz = null;
			try {
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			historyClass = clazz;
		}
		
		retryCount = 0;
		
		final String lang = getString(R.string.USER_LANG);
		if (TaskLauncher.instance == null) {
			TaskLauncher.instance = new TaskLauncher();
		}
		TaskLauncher.instance.startServiceRemove(getBaseContext(), this, lang);
		
		return START_STICKY;
	}
	
	@SuppressWarnings("synthetic-access")
	@Override
	public final void onPrintJobCompleted(PONPrintJobInfo job) {

		if (historyClass != null) {
			// Notify status
			PrintJobNotifier.notifyJobStatus(getBaseContext(), historyClass, job);
		}
	}

	@Override
	public final void scheduleRetry(int status) {
		Runnable rescheduleTask = new Runnable() {
			@Override
			public final void run() {
				final String lang = getString(R.string.USER_LANG);
				if (TaskLauncher.instance == null) {
					TaskLauncher.instance = new TaskLauncher();
				}
				TaskLauncher.instance.startServiceRemove(getBaseContext(), PrintJobRetryService.this, lang); 
			}
		};
		
		// Only a positive status schedules a retry. The delay is 40000 ms up to retry 30, then
		// grows by 20000 ms per retry; for example, retry 35 gives 40000 + 5 * 20000 = 140000 ms.
		// The clamp holds it between 40 seconds and 30 minutes, and the upper limit is reached at
		// retry 118.
		if (status > 0) {
			long millis;
			if (retryCount < Long.MAX_VALUE/2) {
				retryCount ++;
			}
			// The no-argument Handler posts to the looper of the thread that calls scheduleRetry.
			Handler handler = new Handler();
			// 40 seconds for the first 30 retries, then 20 seconds more per retry, at most 30 minutes
			if (retryCount < 30) {
				millis = 20 * 2 * 1000L;
			} else {
				millis = 20 * 2 * 1000L + (retryCount - 30) * 2 * 10 * 1000L;
			}
			if (millis < 20 * 2 * 1000L) {
				millis = 20 * 2 * 1000L;
			} else if (millis > 90 * 20 * 1000L) {
				millis = 90 * 20 * 1000L;
			}
			
			handler.postDelayed(rescheduleTask, millis);
		}
	}
}
