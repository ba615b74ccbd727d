package cynelia.com.occasio.ui;

/**
 * The screen's pause and resume, for objects that act only while it shows, and its end.
 */
public final class LifecycleEvents {
    public interface LifecycleCallback {
        void onPause();

        void onResume();

        /** The screen's objects are gone. */
        default void onDestroy() {
        }
    }

    private LifecycleEvents() {
    }
}
