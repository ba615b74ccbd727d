package cynelia.com.occasio.io.property;

import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * Work that reads values through the updatables; its container runs it again when one changes.
 */
public abstract class AbstractApplier {
    public abstract void apply(ApplierContainer container, IUpdatables updatables);
}
