/*
 * Signals a node type name that the node parser does not recognise.
 */
package cynelia.com.occasio.scream.exceptions.nodes;

public class UnknownNodeType extends Exception {
    public UnknownNodeType(final String _type) {
        super("Unknown node type: " + _type);
    }
}
