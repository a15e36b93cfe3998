package app.printer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Holds the type of view that an {@link AutoScroller} scrolls.
 */
public final class ScrollHost {

    private ScrollHost() {
    }

    /**
     * A list whose content an AutoScroller moves while a drag sits near its top or bottom edge.
     */
    public static class TargetView extends ListView {

        public TargetView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
