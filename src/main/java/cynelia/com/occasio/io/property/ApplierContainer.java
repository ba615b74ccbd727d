/*
 * Runs each applier through an UpdateTracker, which passes it the IUpdatables to read values
 * through. The property overload wraps a SingleApplier so that each run hands it the property's
 * current value.
 */
package cynelia.com.occasio.io.property;

import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateTracker;

import java.util.function.Consumer;

/**
 * Runs appliers now, and again on the main thread whenever a value they read changes.
 */
public class ApplierContainer {

    public void apply(final AbstractApplier _applier) {
        // The tracker calls back into the applier with this container, so the applier can register
        // further appliers on it.
        new UpdateTracker(new Consumer<IUpdatables>() {
            @Override
            public void accept(final IUpdatables _updatables) {
                _applier.apply(ApplierContainer.this, _updatables);
            }
        }).run();
    }

    @SuppressWarnings("unchecked")
    public <T> void apply(final Property _property, final SingleApplier<T> _applier) {
        apply(new AbstractApplier() {
            @Override
            public void apply(final ApplierContainer _container, final cynelia.com.occasio.update_notifications.IUpdatables _updatables) {
                // The cast to T is unchecked, so a wrong T fails only where the applier uses the
                // value. A property with no value passes null.
                _applier.apply((T) _property.getOptionalValue(_updatables));
            }
        });
    }
}
