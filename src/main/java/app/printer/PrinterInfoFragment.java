package app.printer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

/**
 * Shows the current printer in the header, alternating its details with the action prompt,
 * and shows the scan button when the device has a camera.
 */
public abstract class PrinterInfoFragment extends AnalyticsFragment {

	/**
	 * Self-rescheduling task that swaps auxInfo and actionPrompt. It reposts itself on auxInfo, so
	 * it keeps cycling until onStop removes it or the view is gone.
	 */
	private final Runnable alternateTextTask = new Runnable() {
		
		@Override
		public final void run() {
			
			final View view=getView();
			// Returning here skips the repost, so the cycle ends once the fragment has no view.
			if (view == null) {
				
				return;
			}
			
			final TextView auxInfo=(TextView)view.findViewById(R.id.module_printer_aux_info_textview);
			final TextView actionPrompt=(TextView)view.findViewById(R.id.module_printer_action_prompt_textview);
			
			if (auxInfo != null && actionPrompt != null) {
				
				/*
				 * If auxInfo is being displayed currently, fade out the text and fade in the action prompt
				 * and then come back 3000 ms later
				 */
				final long replicateTime=1200L;
				// With these values the prompt stays 3000 ms and the details stay 6500 ms, each
				// including the 1200 ms fade.
				long callbackTime=3000L;
				Animation fadeOut;
				Animation fadeIn;
				
				if (auxInfo.getVisibility()==View.VISIBLE) {
					
					fadeOut=new AlphaAnimation(1.0f, 0.0f);
					fadeOut.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public final void onAnimationStart(Animation anim) {}
						
						@Override
						public final void onAnimationRepeat(Animation anim) {}
						
						@Override
						public final void onAnimationEnd(Animation anim) {
							
							// Visibility is swapped only when the fade-out ends, so the details
							// stay laid out until fully transparent.
							auxInfo.setVisibility(View.INVISIBLE);
							actionPrompt.setVisibility(View.VISIBLE);
						}
					});
					fadeOut.setDuration(replicateTime);
					fadeIn=new AlphaAnimation(0.0f, 1.0f);
					fadeIn.setDuration(replicateTime);
					auxInfo.startAnimation(fadeOut);
					actionPrompt.startAnimation(fadeIn);
				} else {
					
					/*
					 * The auxInfo TextView isn't being displayed now, do the opposite
					 */
					callbackTime=6500L;
					fadeOut=new AlphaAnimation(1.0f, 0.0f);
					fadeOut.setDuration(replicateTime);
					fadeIn=new AlphaAnimation(0.0f, 1.0f);
					fadeIn.setDuration(replicateTime);
					fadeIn.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public final void onAnimationStart(Animation anim) {}
						
						@Override
						public final void onAnimationRepeat(Animation anim) {}
						
						@Override
						public final void onAnimationEnd(Animation anim) {
							
							/*
							 * Use the fadeIn Animation to swap the view visibilities so that there's no snap
							 * from transparent to new color on the text
							 */
							auxInfo.setVisibility(View.VISIBLE);
							actionPrompt.setVisibility(View.INVISIBLE);
						}
					});
					auxInfo.startAnimation(fadeIn);
					actionPrompt.startAnimation(fadeOut);
				}
				// Removing first leaves exactly one pending run, even when updatePrinterInfo has
				// also posted this task.
				auxInfo.removeCallbacks(this);
				auxInfo.postDelayed(this, callbackTime);
			}
		}
	};
	
	public PrinterInfoFragment() {
		
		super();
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		/*
		 * Initialize view to have current printer and visibility of the scan button
		 */
		final View view=getView();
		// Runs before the null check below because updatePrinterInfo does its own view check.
		updatePrinterInfo();
		
		if (view != null) {
			
			final ImageView scanButton=(ImageView)view.findViewById(R.id.module_printer_scan_barcode);
			PackageManager packageManager=getActivity().getPackageManager();
			
			// Without a camera the button is made INVISIBLE, not GONE, so the header layout keeps
			// its space.
			if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				
				/*
				 * Barcode scan, always good
				 */
				scanButton.setVisibility(View.VISIBLE);
			} else {
				
				/*
				 * This device can't support barcode scanning
				 */
				scanButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		
		final View view=getView();
		
		if (view != null) {
			
			final TextView auxInfo=(TextView)view.findViewById(R.id.module_printer_aux_info_textview);
			
			// The task is only ever posted on auxInfo, so its queue is the only one to clear.
			if (auxInfo != null) {
				
				/*
				 * Remove any pending alternateTextTask execution
				 */
				auxInfo.removeCallbacks(alternateTextTask);
			}
		}
	}
	
	/**
	 * Fills the header from the default printer for the USER_LANG string and starts the
	 * alternation only when a printer exists.
	 */
	public void updatePrinterInfo() {
		
		final View view=getView();
		
		if (view != null) {
			
			/*
			 * Fill in the printer header widgets
			 */
			final TextView actionPrompt=(TextView)view.findViewById(R.id.module_printer_action_prompt_textview);
			final TextView mainInfo=(TextView)view.findViewById(R.id.module_printer_main_info_textview);
			final TextView auxInfo=(TextView)view.findViewById(R.id.module_printer_aux_info_textview);
			final ImageView searchIcon=(ImageView)view.findViewById(R.id.module_printer_search_printer);
			final String userLang=getString(R.string.USER_LANG);
			final DefaultPrinterStore defPrinterStore=DefaultPrinterStore.getInstance();
			final Activity activity=getActivity();
			PONPrinter currentPrinter=null;
			PONPrinterRecord defPrinter=defPrinterStore.loadDefaultPrinter(activity, userLang);
			
			if (defPrinter != null && defPrinter.printer != null) {
				
				currentPrinter=defPrinter.printer;
			}
			
			if (currentPrinter != null) {

				mainInfo.setText(currentPrinter.organization.displayName);
				auxInfo.setText(currentPrinter.organization.address);
				auxInfo.setVisibility(View.VISIBLE);
				actionPrompt.setText(R.string.LABEL_PRINTERCHANGE);
				actionPrompt.setVisibility(View.INVISIBLE);
				searchIcon.setImageResource(R.drawable.ic_ios_printer_info);
				// First swap comes after 6500 ms, the same time the details get in each later
				// cycle. Extra copies posted by repeated calls are dropped by the removeCallbacks
				// in the task's first run.
				auxInfo.postDelayed(alternateTextTask, 6500L);
			} else {
				
				// With no printer the alternation isn't started and the aux and prompt
				// visibilities are left as they were.
				mainInfo.setText(R.string.LABEL_NOPRINTER);
				actionPrompt.setText(R.string.LABEL_NOPRINTERTAP);
				searchIcon.setImageResource(R.drawable.ic_ios_printer);
			}
		}
	}
}
