package cynelia.com.occasio.storyboard;

import cynelia.com.occasio.actions.EventType;

import java.util.List;
import java.util.Map;

import actions.ActionDefinition;

/**
 * A screen; it can give its objects more actions, by object id.
 */
public interface StoryboardInterface {
    Map<EventType, List<ActionDefinition>> getActionsForObject(int objectId);
}
