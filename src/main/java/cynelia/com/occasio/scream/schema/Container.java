package cynelia.com.occasio.scream.schema;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

import java.util.Objects;

/**
 * Holds a value that those who read it through updatables hear change.
 */
public class Container<T> implements UpdatingType {
    private final UpdateManager mUpdateManager = new UpdateManager();
    private T mValue;

    public Container(final T _value) {
        this.mValue = _value;
    }

    /**
     * Setting a value equal to the held one notifies no one.
     */
    public boolean equals(final T _first, final T _second) {
        return Objects.equals(_first, _second);
    }

    public T getOptionalValue(final IUpdatables _updatables) {
        _updatables.add(this);
        return this.mValue;
    }

    public void setValue(final T _value) {
        final boolean same = equals(this.mValue, _value);
        this.mValue = _value;
        if (!same) {
            this.mUpdateManager.notifyUpdate();
        }
    }

    @Override
    public UpdateManager getUpdateManager() {
        return this.mUpdateManager;
    }
}
