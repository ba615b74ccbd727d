package cynelia.com.occasio.ui;

/**
 * The screen's pause and resume, for objects that act only while it shows.
 */
public final class LifecycleEvents {
    public interface LifecycleCallback {
        void onPause();

        void onResume();
    }

    private LifecycleEvents() {
    }
}
