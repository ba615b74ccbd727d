/*
 * Parses one object from JSON and recurses into "children", so the whole tree is built at
 * construction. It then serves the tree read-only: the kind, the property nodes, children filtered
 * by tag, and the replication. init passes this definition to ObjectConstructor to build live
 * properties against a scope. getChildWithTag builds only the first child matching a tag.
 */
package cynelia.com.occasio.ui.presentation.object_definitions;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableDefinition;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The definition of an object of a kind ("kind"), with its properties ("properties": name to
 * node), its children ("children", each with an optional "tag") and, when it is repeated, its
 * replication ("replication").
 */
public class ViewObjectDefinition extends ObjectDefinition implements ObjectConstructor.IReplicatable<IObjectProperties> {
    /**
     * Required: getString throws JSONException when "kind" is missing.
     */
    private final String mKind;
    /**
     * Null for an untagged object, which getChildren matches when asked for null.
     */
    private final String mTag;
    private final Map<String, Node.Definition> mProperties;
    private final List<ViewObjectDefinition> mChildren = new ArrayList<>();
    /**
     * Null when the JSON has no "replication" key.
     */
    private final ReplicatableDefinition mReplication;

    public ViewObjectDefinition(final JSONObject _object) throws UnknownNodeType, JSONException {
        super(_object);
        this.mKind = _object.getString("kind");
        this.mTag = _object.optString("tag", null);
        // optJSONObject gives null when "properties" is missing or is not an object, and that null
        // is what parseNodes receives.
        this.mProperties = parseNodes(_object.optJSONObject("properties"));
        final JSONArray children = _object.optJSONArray("children");
        // A missing "children" array leaves the list empty. Children are kept in array order, and
        // a failure in any child propagates out of this constructor.
        for (int i = 0; children != null && i < children.length(); ++i) {
            this.mChildren.add(new ViewObjectDefinition(children.getJSONObject(i)));
        }
        // If the key exists but does not hold an object, getJSONObject throws JSONException.
        this.mReplication = _object.has("replication")
                ? new ReplicatableDefinition(_object.getJSONObject("replication")) : null;
    }

    public String getKind() {
        return this.mKind;
    }

    public Map<String, Node.Definition> getProperties() {
        return this.mProperties;
    }

    /**
     * The children with the tag (null: the untagged children), in order.
     */
    @SuppressWarnings("unchecked")
    public <P extends IObjectProperties> List<ObjectConstructor.IDefined<P>> getChildren(final String _tag) {
        final List<ObjectConstructor.IDefined<P>> children = new ArrayList<>();
        for (final ViewObjectDefinition child : this.mChildren) {
            // Objects.equals lets a null tag match only untagged children.
            if (Objects.equals(child.mTag, _tag)) {
                children.add((ObjectConstructor.IDefined<P>) child);
            }
        }
        // A new list is built on each call, and callers cannot add to or remove from it.
        return Collections.unmodifiableList(children);
    }

    /**
     * The properties of the first child with the tag, or null.
     */
    public IObjectProperties getChildWithTag(final VariableScopeContainer _scope, final String _tag,
                                             final IObjectProperties _parent) {
        final List<ObjectConstructor.IDefined<IObjectProperties>> children = getChildren(_tag);
        // With no match, null is returned and nothing is built; later children with the same tag
        // are never built here.
        return children.isEmpty() ? null : children.get(0).init(_scope, _parent);
    }

    @Override
    public IObjectProperties init(final VariableScopeContainer _scope, final IObjectProperties _parent) {
        // Building the live properties is left to ObjectConstructor, with this definition as the
        // blueprint.
        return ObjectConstructor.construct(this, _scope, _parent);
    }

    @Override
    public ReplicatableDefinition getReplication() {
        return this.mReplication;
    }
}
