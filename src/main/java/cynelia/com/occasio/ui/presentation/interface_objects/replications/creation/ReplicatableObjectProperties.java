/*
 * Factory that builds a replicatable object for a given scope container and parent properties.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

public interface ReplicatableObjectProperties<P extends IObjectProperties> {
    ReplicatableObject<P> construct(VariableScopeContainer scopeContainer, IObjectProperties parent);
}
