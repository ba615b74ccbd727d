package cynelia.com.occasio.ui.presentation.interface_objects.replications;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.nodes.NodeParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How an object is repeated: one copy per element of the "collection" node, each seeing its
 * element under "variable".
 */
public class ReplicatableDefinition {
    private final Node.Definition mCollectionNode;
    private final String mVariable;

    public ReplicatableDefinition(final JSONObject _object) throws UnknownNodeType, JSONException {
        this.mCollectionNode = _object.has("collection") ? NodeParser.parse(_object.getJSONObject("collection")) : null;
        this.mVariable = _object.getString("variable");
    }

    public Node.Definition getCollectionNode() {
        return this.mCollectionNode;
    }

    public String getVariable() {
        return this.mVariable;
    }
}
