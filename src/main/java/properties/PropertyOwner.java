/*
 * Holds an object's properties in a name-keyed map so other objects can look them up by name.
 * Properties are added either ready-made or built from a map of variable definitions. Properties
 * built the second way read their values through a container that calls back into the subclass's
 * getVariableScope. That ties each variable property to the owner's current scope at read time.
 */
package properties;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps an object's properties by name, so that others can read them through an
 * ObjectReference.
 */
public abstract class PropertyOwner {
    /**
     * Names are unique per owner. Registering a second property under a name already held replaces
     * the first.
     */
    private final Map<String, Property> mProperties = new HashMap<>();

    public void register(final Property... _properties) {
        for (final Property property : _properties) {
            this.mProperties.put(property.getName(), property);
        }
    }

    /**
     * The definition's own variable properties, of any type, read in this owner's scope.
     */
    public void register(final Map<String, Node.Definition> _variables) {
        // The anonymous container asks the owner for its scope on every read, not once at
        // registration. A subclass's scope therefore need not exist yet when register is called.
        final VariableScopeContainer scope = new VariableScopeContainer() {
            @Override
            public VariableScope getVariableScope(final IUpdatables updatables) {
                return PropertyOwner.this.getVariableScope(updatables);
            }
        };
        for (final Map.Entry<String, Node.Definition> variable : _variables.entrySet()) {
            // Creator.ANY places no type constraint on the value. The map key becomes the property
            // name and the definition supplies the value.
            register(new Property(scope, Creator.ANY, variable.getKey(), variable.getValue()));
        }
    }

    /**
     * Returns null for a name that was never registered.
     */
    public Property getProperty(final String _name) {
        return this.mProperties.get(_name);
    }

    public abstract VariableScope getVariableScope(IUpdatables updatables);
}
