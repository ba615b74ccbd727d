package cynelia.com.occasio.utils;

import cynelia.com.occasio.variables_scope.VariableScopeContainer;

/**
 * A definition that builds its live object against a scope container.
 */
public interface Constructable {
    Object construct(VariableScopeContainer variableScopeContainer);
}
