package cynelia.com.occasio.scream.nodes;

import cynelia.com.occasio.update_notifications.UpdateManager;

/**
 * A value or source that can change; its UpdateManager tells those who read it.
 */
public interface UpdatingType {
    UpdateManager getUpdateManager();
}
