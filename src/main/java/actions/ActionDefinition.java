/*
 * Builds action definitions from a definition's JSON and later turns them into ActionInstance
 * objects. forEvents groups the action objects under each event name without checking them.
 * createInstance checks the action name and builds the optional enabled and target nodes in the
 * given scope. So an unknown action or node type only shows up when an instance is created, as a
 * JSONException.
 */
package actions;

import cynelia.com.occasio.actions.EventType;
import cynelia.com.occasio.javascript.action_bridges.Scroll;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeParser;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action as defined: {"action": "scroll_to_top", "target": node, "enabled": node}. Without a
 * target the action scrolls the object it belongs to.
 */
public class ActionDefinition {
    private final JSONObject mObject;

    public ActionDefinition(final JSONObject _object) {
        this.mObject = _object;
    }

    /**
     * Actions by event ({"event": [action, ...]}); none for null.
     */
    public static Map<EventType, List<ActionDefinition>> forEvents(final JSONObject _events) throws JSONException {
        final Map<EventType, List<ActionDefinition>> actions = new HashMap<>();
        // A null events object gives a null iterator, so the loop never runs and an empty map is
        // returned.
        for (final Iterator<String> events = _events == null ? null : _events.keys(); events != null && events.hasNext(); ) {
            final String event = events.next();
            // getJSONArray throws JSONException when an event's value is not an array, and that
            // ends the whole call.
            final JSONArray array = _events.getJSONArray(event);
            final List<ActionDefinition> list = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                list.add(new ActionDefinition(array.getJSONObject(i)));
            }
            // EventType equality goes by name, and JSON keys are unique, so each event name gets
            // exactly one list.
            actions.put(new EventType.Named(event), list);
        }
        return actions;
    }

    public ActionInstance createInstance(final VariableScopeContainer _scope) throws JSONException {
        final String action = this.mObject.getString("action");
        // getString throws when "action" is missing. Any name other than Scroll.ACTION is rejected
        // here, not when forEvents read the definition.
        if (!Scroll.ACTION.equals(action)) {
            throw new JSONException("Unknown action: " + action);
        }
        // A node is null when its key is absent. ActionInstance then counts the action as enabled
        // and scrolls its own object.
        return new ActionInstance(node("enabled", _scope), node("target", _scope));
    }

    private Node node(final String _key, final VariableScopeContainer _scope) throws JSONException {
        try {
            // The key's object is parsed into a node definition and constructed against the given
            // scope, so each instance resolves its variables in the scope it was created in.
            return this.mObject.has(_key)
                    ? (Node) NodeParser.parse(this.mObject.getJSONObject(_key)).construct(_scope) : null;
        } catch (UnknownNodeType e) {
            // UnknownNodeType is rethrown as JSONException, so callers handle one exception type
            // for any bad action definition.
            throw new JSONException(e.getMessage());
        }
    }
}
