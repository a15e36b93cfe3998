/*
 * A Spinner that applies the background and popupBackground drawables from its style attributes
 * when it is built. The two shorter constructors chain to the three-argument one, using the
 * platform spinnerStyle as default. On API 16 and later the popup background goes through the
 * public setter. On API 11 to 15 it is set through reflection on Spinner's private mPopup field,
 * and older versions skip it.
 */
package app.printer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import java.lang.reflect.Field;

public final class TintedSpinner extends Spinner {

	// @formatter:off
	
	private static final int[] styleAttrs = new int[] {
	    android.R.attr.background,
	    android.R.attr.popupBackground
	};
	
	// @formatter:on

	public TintedSpinner(Context context) {

		this(context, null);
	}

	public TintedSpinner(Context context, AttributeSet attrs) {

		this(context, attrs, android.R.attr.spinnerStyle);
	}

	public TintedSpinner(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		// Indices 0 and 1 in this TypedArray follow the order of styleAttrs: background first,
		// then popupBackground.
		TypedArray appearance = context.obtainStyledAttributes(attrs, styleAttrs, defStyle, 0);
		AttributeDrawables resolver = new AttributeDrawables(context, appearance);
		
		// Apply background:
		Drawable background = resolver.resolveDrawable(0);
		TintedSpinner.this.setBackgroundDrawable(background);
		
		// Apply popup background:
		if (resolver.attributes.hasValue(1)) {
			
			Drawable popupBackground = resolver.resolveDrawable(1);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				
				TintedSpinner.this.setPopupBackgroundDrawable(popupBackground);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				
				// The popup field of the spinner is a private field accessed through reflection:
				
				try {
					Field popupField = Spinner.class.getDeclaredField("mPopup");
					
					popupField.setAccessible(true);
					Object popupWindow = popupField.get(TintedSpinner.this);
					
					// Only a popup that is a ListPopupWindow gets the drawable; any other popup
					// object is left as it is.
					if (popupWindow instanceof ListPopupWindow) {
						
						ListPopupWindow popupList = (ListPopupWindow)popupWindow;
						popupList.setBackgroundDrawable(popupBackground);
					}
				}
				catch (NoSuchFieldException nsfe) {
						
					nsfe.printStackTrace();
				}
				catch (IllegalAccessException iae) {
	
					iae.printStackTrace();
				}
			}
		}
			
		// Recycled only after both drawables are read, because a recycled TypedArray must not be
		// used again.
		resolver.attributes.recycle();
	}
}
