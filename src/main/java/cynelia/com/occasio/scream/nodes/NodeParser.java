/*
 * Turns one JSON node definition into a Node.Definition by matching its "node" string against each
 * node class's TYPE constant.
 */
package cynelia.com.occasio.scream.nodes;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a node definition from JSON; "node" names the node class by its TYPE.
 */
public final class NodeParser {
    public static final String NODE = "node";

    private NodeParser() {
    }

    public static Node.Definition parse(final JSONObject _object) throws UnknownNodeType, JSONException {
        // getString throws JSONException when the key is absent, so a definition without a node
        // name never reaches the switch.
        final String type = _object.getString(NODE);
        switch (type) {
            case LiteralNode.TYPE:
                return new LiteralNode.Definition(_object);
            case Localizable.TYPE:
                return new Localizable.Definition(_object);
            case LocalizableTokens.TYPE:
                return new LocalizableTokens.Definition(_object);
            case MemberNode.TYPE:
                return new MemberNode.Definition(_object);
            case FunctionNode.TYPE:
                return new FunctionNode.Definition(_object, false);
            case NullNode.TYPE:
                return new NullNode.Definition();
            default:
                // Any other name, including an empty string, ends in UnknownNodeType carrying that
                // name.
                throw new UnknownNodeType(type);
        }
    }
}
