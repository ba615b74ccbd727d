/*
 * Turns a list of child definitions into one replicatable-object description each, kept in the
 * children's order. ReplicatableCollection later constructs these and numbers them by position.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ManyReplicatableObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.OneReplicatableObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObjectProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One replicatable object per child definition: repeated when it names a replication, single
 * otherwise.
 */
public class ReplicatableCollectionProperties<P extends IObjectProperties<?>> {
    /**
     * Package-private so ReplicatableCollection can read it. Its order gives each object's index,
     * which becomes the type of that object's items.
     */
    final List<ReplicatableObjectProperties<P>> mObjects = new ArrayList<>();

    public ReplicatableCollectionProperties(final List<ObjectConstructor.IDefined<P>> children) {
        for (final ObjectConstructor.IDefined<P> child : children) {
            // A child counts as repeated only when it implements IReplicatable and its replication
            // is non-null. A replicatable child with no replication falls back to a single object,
            // as does any other child.
            mObjects.add(child instanceof ObjectConstructor.IReplicatable && ((ObjectConstructor.IReplicatable<P>) child).getReplication() != null
                    ? new ManyReplicatableObjectProperties<>((ObjectConstructor.IReplicatable<P>) child)
                    : new OneReplicatableObjectProperties<>(child));
        }
    }
}
