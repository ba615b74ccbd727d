/*
 * Wraps a plain object constructor so that construct yields a OneReplicatableObject, the
 * single-item counterpart of the collection-driven replication.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

public class OneReplicatableObjectProperties<P extends IObjectProperties> implements ReplicatableObjectProperties<P> {

    /**
     * Read directly by OneReplicatableObject to build its single holder's properties.
     */
    final ObjectConstructor.IDefined<P> constructor;

    public OneReplicatableObjectProperties(ObjectConstructor.IDefined<P> constructor) {
        this.constructor = constructor;
    }

    @Override
    public ReplicatableObject<P> construct(VariableScopeContainer scopeContainer, IObjectProperties parent) {
        return new OneReplicatableObject<>(scopeContainer, this, parent);
    }
}
