/*
 * Reads an interface object's definition from its JSON object once, in the constructor, into final
 * fields that the getters hand out. Absent members get defaults: id -1, name null, a fresh random
 * UUID, and a visibility node parsed from the literal true. Missing "variables" and
 * "action_bindings" give empty maps. NodeParser parses the visibility node and, through
 * parseNodes, each variable. ActionDefinition.forEvents groups the actions by event.
 */
package cynelia.com.occasio.ui.presentation;

import cynelia.com.occasio.actions.EventType;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import actions.ActionDefinition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every interface object's definition holds: id, name, uuid, the visible node, variable
 * properties ("variables": name to node), actions ("actions": event to action list) and the
 * parameters each event binds ("action_bindings": event to parameter names).
 */
public class ObjectDefinition {
    // an object is visible unless its definition says otherwise
    private static final String VISIBLE = "{\"node\":\"literal\",\"type\":\"bool\",\"data\":true}";
    private final int mId;
    private final String mName;
    private final UUID mUUID;
    private final Node.Definition mVisible;
    private final Map<String, Node.Definition> mVariableProperties;
    private final Map<EventType, List<ActionDefinition>> mActions;
    private final Map<String, Map<String, String>> mActionBindings = new HashMap<>();

    public ObjectDefinition(final JSONObject _object) throws UnknownNodeType, JSONException {
        this.mId = _object.optInt("id", -1);
        this.mName = _object.optString("name", null);
        // A present "uuid" must be in the standard UUID text form, or UUID.fromString throws
        // IllegalArgumentException. Without it, each parse of the same definition gets a different
        // id.
        this.mUUID = _object.has("uuid") ? UUID.fromString(_object.getString("uuid")) : UUID.randomUUID();
        this.mVisible = NodeParser.parse(_object.has("visible") ? _object.getJSONObject("visible") : new JSONObject(VISIBLE));
        this.mVariableProperties = parseNodes(_object.optJSONObject("variables"));
        this.mActions = ActionDefinition.forEvents(_object.optJSONObject("actions"));

        final JSONObject bindings = _object.optJSONObject("action_bindings");
        // A missing "action_bindings" member leaves the iterator null, so the loop runs zero
        // times. Each event's value must be a JSON object, or getJSONObject throws JSONException
        // and construction fails.
        for (final Iterator<String> events = bindings == null ? null : bindings.keys(); events != null && events.hasNext(); ) {
            final String event = events.next();
            final JSONObject names = bindings.getJSONObject(event);
            final Map<String, String> binding = new HashMap<>();
            for (final Iterator<String> keys = names.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                binding.put(key, names.getString(key));
            }
            // Events here stay keyed by their raw JSON strings, while mActions is keyed by
            // EventType.
            this.mActionBindings.put(event, binding);
        }
    }

    /**
     * Each member of the object parsed as a node; none for null.
     */
    public static Map<String, Node.Definition> parseNodes(final JSONObject _object) throws UnknownNodeType, JSONException {
        final Map<String, Node.Definition> nodes = new HashMap<>();
        // A null object gives a null iterator and an empty map. Every member must be a node
        // object, or getJSONObject throws JSONException.
        for (final Iterator<String> keys = _object == null ? null : _object.keys(); keys != null && keys.hasNext(); ) {
            final String key = keys.next();
            nodes.put(key, NodeParser.parse(_object.getJSONObject(key)));
        }
        return nodes;
    }

    public int getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public UUID getUUID() {
        return this.mUUID;
    }

    public Node.Definition getVisible() {
        return this.mVisible;
    }

    public Map<String, Node.Definition> getVariableProperties() {
        return this.mVariableProperties;
    }

    public Map<EventType, List<ActionDefinition>> actions() {
        return this.mActions;
    }

    /**
     * Returns the stored map itself, so any change a caller makes is seen by every later reader of
     * this definition.
     */
    public Map<String, Map<String, String>> actionBindings() {
        return this.mActionBindings;
    }
}
