package cynelia.com.occasio.update_notifications;

import cynelia.com.occasio.scream.nodes.UpdatingType;

/**
 * Collects what a computation read that can change.
 */
public interface IUpdatables {
    void add(UpdatingType _updatingType);
}
