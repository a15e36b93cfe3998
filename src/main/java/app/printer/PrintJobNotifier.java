/*
 * Posts or updates a status notification for a print job. notifyJobStatus reads the job's
 * "key_status" attribute, maps the state to a code and passes it to showJobNotification. That
 * method picks a title and icon, stores the marshalled job in the tap intent and posts under an id
 * from parseTimestamp. The id depends only on the job's print time, so later states of the same
 * job replace its earlier notification.
 */
package app.printer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.text.format.Time;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

public final class PrintJobNotifier {
	public static void notifyJobStatus (Context context, Class<?> delivererClass, PONPrintJobInfo printJob) {
		PONPrintJobInfo.JobState status = null;
		try {
			// A missing status makes valueOf throw NullPointerException, which leaves status null
			// so nothing is posted.
			status = PONPrintJobInfo.JobState.valueOf (printJob.attributes.get ("key_status"));
		} catch (NullPointerException e) {}
		if (status != null) {
			if (status == PONPrintJobInfo.JobState.PROCESSING) {
				showJobNotification (context, delivererClass, printJob, 10);
			} else if (status == PONPrintJobInfo.JobState.PENDING_SERVER) {
				// A server-side wait counts as needing input only when
				// "key_authentication_required" parses as true, ignoring case; otherwise it shows
				// as started.
				showJobNotification (context, delivererClass, printJob, 
						Boolean.parseBoolean (printJob.attributes.get ("key_authentication_required")) 
						? 30 : 10);
			} else if (status == PONPrintJobInfo.JobState.FAILED) {
				showJobNotification (context, delivererClass, printJob, 120);
			} else if (status == PONPrintJobInfo.JobState.SUCCESSFUL) {
				showJobNotification (context, delivererClass, printJob, 110);
			} else if (status == PONPrintJobInfo.JobState.PENDING_CLIENT) {
				showJobNotification (context, delivererClass, printJob, 30);
			}
		}
	}
	
	// code: 10 started, 30 needs input, 110 succeeded, 120 failed
	private static @TargetApi (Build.VERSION_CODES.JELLY_BEAN) void showJobNotification (
			Context context, Class<?> delivererClass, PONPrintJobInfo printJob, int code) {
		// Stays false for any code no branch matches, and then nothing is posted.
		boolean neither = false;
		int title = ResourceConstants.StringRes.LABEL_PRINTSTART;
		int icon = ResourceConstants.DrawableRes.ic_ios_job_success;
		if (code == 10) {
			neither = true;
			title = ResourceConstants.StringRes.LABEL_PRINTSTART;
			icon = ResourceConstants.DrawableRes.ic_ios_job_success;
		} else if (code < 20) {
			neither = true;
			title = ResourceConstants.StringRes.LABEL_PRINTFAIL;
			icon = ResourceConstants.DrawableRes.ic_ios_job_fail;
		} else if (code == 30) {
			neither = true;
			title = ResourceConstants.StringRes.LABEL_PRINTINPUT;
			icon = ResourceConstants.DrawableRes.ic_ios_job_caution;
		} else if (code == 110) {
			neither = true;
			title = ResourceConstants.StringRes.LABEL_PRINTSUCCESS;
			icon = ResourceConstants.DrawableRes.ic_ios_job_success;
		} else if (code == 120) {
			neither = true;
			title = ResourceConstants.StringRes.LABEL_PRINTFAIL;
			icon = ResourceConstants.DrawableRes.ic_ios_job_fail;
		}
		if (neither) {
			int id = parseTimestamp (printJob.attributes.get ("key_print_time"));
			String itemTitle = printJob.attributes.get ("key_job_title");
			Notification.Builder builder = new Notification.Builder (context)
					.setContentTitle (itemTitle)
					.setContentText (context.getString (title))
					.setSmallIcon (icon);
			Intent intent = new Intent (context, delivererClass);
			// The job travels as raw marshalled Parcel bytes, so the receiving activity has to
			// rebuild it from a Parcel.
			Parcel parcel = Parcel.obtain ();
			printJob.writeToParcel (parcel, 0);
			parcel.setDataPosition (0);
			intent.putExtra ("key_of_print_job_info", parcel.marshall ());
			// Recycled only after marshall has copied the bytes out.
			parcel.recycle ();
			// FLAG_UPDATE_CURRENT swaps in the newest extras for an existing request code, so a
			// tap opens the latest job state. Android 12 and later require the mutability flag.
			builder.setContentIntent (PendingIntent.getActivity (context, id, 
					intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			NotificationManager manager = (NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);
			// Android 8 and later post a notification only on a channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel whose id already exists updates it rather than adding a
				// second one.
				manager.createNotificationChannel (new NotificationChannel ("print_jobs",
						context.getString (R2.StringRes.TITLE_PRINTHISTORY), NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId ("print_jobs");
			}
			// A NoSuchMethodError from notify is printed, and the notification is skipped.
			try {
				manager.notify (id, builder.build ());
			} catch (NoSuchMethodError e) {
				e.printStackTrace ();
			}
		}
	}
	
	public static int parseTimestamp (String jobPrintTime) {
		Time timestamp = new Time ();
		timestamp.parse (jobPrintTime);
		// Packs day of month, hour, minute and second into one int: day 5 at 14:30:15 gives
		// ((5*24+14)*60+30)*60+15 = 484215.
		return ((timestamp.monthDay * 24 + timestamp.hour) * 60 + timestamp.minute) * 60 + timestamp.second;
	}
}
