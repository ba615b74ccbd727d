package actions;

import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.javascript.action_bridges.Scroll;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.ui.presentation.ObjectReference;
import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * An action bound to the scope it was created in.
 */
public class ActionInstance {
    private final Node mEnabled;
    private final Node mTarget;

    ActionInstance(final Node _enabled, final Node _target) {
        this.mEnabled = _enabled;
        this.mTarget = _target;
    }

    /**
     * Enabled unless its condition gives false.
     */
    public boolean isEnabled(final IUpdatables _updatables) {
        final Type.Any condition = this.mEnabled == null ? null : this.mEnabled.value(_updatables);
        return !(condition instanceof Bool) || ((Bool) condition).booleanValue();
    }

    /**
     * Scrolls the target (or the object) to its top; the listener, unless silent, is told.
     */
    public void perform(final IObject<?> _object, final boolean _silent, final ActionListener _listener) {
        Scroll.scrollToTop(this.mTarget == null
                ? new ObjectReference(_object.getProperties()) : this.mTarget.value(DefaultUpdatables.INSTANCE));
        if (!_silent && _listener != null) {
            _listener.onActionPerformed(this);
        }
    }
}
