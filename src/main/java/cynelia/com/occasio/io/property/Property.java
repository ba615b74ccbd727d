package cynelia.com.occasio.io.property;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.Map;

/**
 * A named value of an object, bound to a node of its definition. A property with no node, or
 * whose node gives a value of another type, has no value.
 */
public class Property {
    private final String mName;
    private final Creator<?> mType;
    private final Node mNode;

    public Property(final VariableScopeContainer _scope, final Creator<?> _type,
                    final Map<String, Node.Definition> _properties, final String _key) {
        this(_scope, _type, _key, _properties == null ? null : _properties.get(_key));
    }

    public Property(final VariableScopeContainer _scope, final Creator<?> _type, final String _name,
                    final Node.Definition _definition) {
        this.mName = _name;
        this.mType = _type;
        this.mNode = _definition == null ? null : (Node) _definition.construct(_scope);
    }

    public String getName() {
        return this.mName;
    }

    public Type.Any getValue() {
        return getOptionalValue(DefaultUpdatables.INSTANCE);
    }

    public Type.Any getOptionalValue(final IUpdatables _updatables) {
        return this.mNode == null ? null : (Type.Any) this.mType.cast(this.mNode.value(_updatables), _updatables);
    }

    /**
     * The property's truth, or null when it has no value.
     */
    public static Boolean getBooleanValue(final Property _property, final IUpdatables _updatables) {
        final Bool value = (Bool) _property.getOptionalValue(_updatables);
        return value == null ? null : value.booleanValue();
    }

    public static boolean hasNoValue(final Property _property, final IUpdatables _updatables) {
        return _property == null || _property.getOptionalValue(_updatables) == null;
    }
}
