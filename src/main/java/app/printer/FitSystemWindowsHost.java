/*
 * Lets a view host register a listener that receives window inset rectangles.
 */
package app.printer;

import android.graphics.Rect;

public interface FitSystemWindowsHost
{
	public void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener);
	
	public interface OnFitSystemWindowsListener
	{
		public void onFitSystemWindows(Rect insets);
	}
}
