package cynelia.com.occasio.actions;

import actions.ActionInstance;

/**
 * Told when an action has been performed.
 */
public interface ActionListener {
    void onActionPerformed(ActionInstance action);
}
