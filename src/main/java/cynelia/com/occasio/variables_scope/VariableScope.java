package cynelia.com.occasio.variables_scope;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values, seen also from the scopes made over this one. A name set here hides the same
 * name in the parent.
 */
public class VariableScope {
    private final VariableScope mParent;
    private final Map<String, Type.Any<?>> mValues;
    private final Map<String, UpdatingType> mSlots = new HashMap<>();

    public VariableScope(final VariableScope _parent) {
        this(_parent, new HashMap<String, Type.Any<?>>());
    }

    public VariableScope(final VariableScope _parent, final Map<String, Type.Any<?>> _values) {
        this.mParent = _parent;
        this.mValues = new HashMap<>(_values);
    }

    /**
     * The value under the name here or in a parent scope, or null. Its setting, here or on the
     * way up, notifies the updatables.
     */
    public Type.Any<?> getVariableValueForName(final String _name, final IUpdatables _updatables) {
        _updatables.add(slot(_name));
        if (this.mValues.containsKey(_name) || this.mParent == null) {
            return this.mValues.get(_name);
        }
        return this.mParent.getVariableValueForName(_name, _updatables);
    }

    public void setVariableValueForName(final String _name, final Type.Any<?> _value) {
        final Type.Any<?> old = this.mValues.get(_name);
        final boolean same = this.mValues.containsKey(_name)
                && (old == null ? _value == null : old.isEqualTo(_value));
        this.mValues.put(_name, _value);
        if (!same) {
            slot(_name).getUpdateManager().notifyUpdate();
        }
    }

    private UpdatingType slot(final String _name) {
        UpdatingType slot = this.mSlots.get(_name);
        if (slot == null) {
            final UpdateManager manager = new UpdateManager();
            slot = new UpdatingType() {
                @Override
                public UpdateManager getUpdateManager() {
                    return manager;
                }
            };
            this.mSlots.put(_name, slot);
        }
        return slot;
    }
}
