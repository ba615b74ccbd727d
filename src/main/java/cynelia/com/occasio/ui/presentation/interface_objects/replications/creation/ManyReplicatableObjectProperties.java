/*
 * Holds what ManyReplicatableObject needs from a replicatable constructor: the collection node
 * definition, the name bound to each item, and the constructor for per-item properties. construct
 * creates a new ManyReplicatableObject that reads these package-private fields directly.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.ReplicatableDefinition;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

public class ManyReplicatableObjectProperties<P extends IObjectProperties<?>> implements ReplicatableObjectProperties<P> {

    final Node.Definition mCollectionNodeDefinition;
    /**
     * The name under which each collection item is set in its child scope.
     */
    final String mVariableName;
    final ObjectConstructor.IDefined<P> mObjectConstructor;

    public ManyReplicatableObjectProperties(ObjectConstructor.IReplicatable<P> constructor) {
        final ReplicatableDefinition replication = constructor.getReplication();

        // A null here makes the resulting object expose an empty collection, so it reports zero
        // items.
        if (replication.getCollectionNode() != null) {
            mCollectionNodeDefinition = replication.getCollectionNode();
        } else {
            mCollectionNodeDefinition = null;
        }

        mVariableName = replication.getVariable();
        mObjectConstructor = constructor;
    }

    @Override
    public ReplicatableObject<P> construct(VariableScopeContainer scopeContainer, IObjectProperties parent) {
        return new ManyReplicatableObject<>(scopeContainer, this, parent);
    }
}
