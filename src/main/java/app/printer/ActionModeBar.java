package app.printer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar an {@link ActionModeImpl} shows its title and subtitle in, or a custom view in their
 * place. A missing subtitle takes no room.
 */
public class ActionModeBar extends LinearLayout {
    public CharSequence title;
    public CharSequence subtitle;
    /** When set, the title may be left out if the bar is short of room. */
    public boolean titleOptional;
    private final TextView titleView;
    private final TextView subtitleView;
    private View customView;

    public ActionModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        addView(titleView);
        addView(subtitleView);
        refresh();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        refresh();
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        refresh();
    }

    public void setTitleOptional(boolean titleOptional) {
        if (this.titleOptional != titleOptional) {
            this.titleOptional = titleOptional;
            requestLayout();
        }
    }

    public void setCustomView(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            addView(view);
        }
        refresh();
    }

    /** Shows the current title, subtitle or custom view again. */
    public void refresh() {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        boolean texts = customView == null;
        titleView.setVisibility(texts ? VISIBLE : GONE);
        subtitleView.setVisibility(texts && subtitle != null && subtitle.length() > 0 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }
}
