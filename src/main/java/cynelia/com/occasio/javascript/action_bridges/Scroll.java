package cynelia.com.occasio.javascript.action_bridges;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.ui.presentation.ObjectReference;

/**
 * The scroll action: brings an object that scrolls back to its top.
 */
public final class Scroll {
    public static final String ACTION = "scroll_to_top";

    /** An object that scrolls */
    public interface Scrollable {
        void scrollToTop();
    }

    private Scroll() {
    }

    /**
     * Scrolls the referenced object to its top; false when the value is no object that scrolls.
     */
    public static boolean scrollToTop(final Type.Any _target) {
        if (_target instanceof ObjectReference
                && ((ObjectReference) _target).getProperties() instanceof Scrollable) {
            ((Scrollable) ((ObjectReference) _target).getProperties()).scrollToTop();
            return true;
        }
        return false;
    }
}
