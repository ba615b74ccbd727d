package cynelia.com.occasio.update_notifications;

import cynelia.com.occasio.scream.nodes.UpdatingType;

/**
 * Updatables for a one-off read: nothing is followed.
 */
public final class DefaultUpdatables implements IUpdatables {
    public static final DefaultUpdatables INSTANCE = new DefaultUpdatables();

    private DefaultUpdatables() {
    }

    @Override
    public void add(final UpdatingType _updatingType) {
    }
}
