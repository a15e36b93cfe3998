package app.printer;

import android.os.Bundle;

/**
 * Receives the lifecycle calls of the view or fragment that hosts it.
 */
public interface LifecycleDelegate {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();
}
