/*
 * Keeps a list of listeners and runs each one, in the order added, on every notifyUpdate.
 */
package cynelia.com.occasio.update_notifications;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners that the value it belongs to changed.
 */
public class UpdateManager {
    /**
     * A list rather than a set, so a runnable added twice runs twice and remove drops one
     * occurrence.
     */
    private final List<Runnable> mListeners = new ArrayList<>();

    public void addListener(final Runnable _listener) {
        this.mListeners.add(_listener);
    }

    public void removeListener(final Runnable _listener) {
        this.mListeners.remove(_listener);
    }

    public void notifyUpdate() {
        // Iterates over a copy, so listeners may add or remove listeners while notified; such
        // changes apply from the next notify.
        for (final Runnable listener : new ArrayList<>(this.mListeners)) {
            listener.run();
        }
    }
}
