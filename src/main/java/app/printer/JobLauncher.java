/*
 * Contract for a source's starter of background browser work: three launch overloads choose the
 * work by request type, and reset must be provided too.
 */
package app.printer;

import android.app.Activity;

public interface JobLauncher<T> {
    void launch(Activity activity,
                BaseBrowserFragment browserFragment,
                StringPair request);
    void launch(Activity activity,
                BaseBrowserFragment browserFragment,
                SearchRequest request);
    void launch(Activity activity,
                BaseBrowserFragment browserFragment,
                LocalizedSearchRequest request);
    void reset();
}
