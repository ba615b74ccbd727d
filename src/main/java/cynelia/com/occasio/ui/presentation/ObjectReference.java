/*
 * Wraps an interface object's property set as a value whose members are its properties, looked up
 * by name through subscript. Two references are equal only when they wrap the very same properties
 * instance, and the hash uses identity so that it matches.
 */
package cynelia.com.occasio.ui.presentation;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * An interface object as a value: its members are its properties, by name.
 */
public class ObjectReference implements Type.Any<ObjectReference>, Type.Member {
    private final IObjectProperties mProperties;

    public ObjectReference(final IObjectProperties _properties) {
        this.mProperties = _properties;
    }

    public IObjectProperties getProperties() {
        return this.mProperties;
    }

    @Override
    public Type.Any subscript(final String _name, final IUpdatables _updatables) {
        final Property property = this.mProperties.getProperty(_name);
        // An unknown name yields null rather than an error. A known one yields its optional value,
        // read with the given updatables.
        return property == null ? null : property.getOptionalValue(_updatables);
    }

    @Override
    public boolean equals(final Object _other) {
        return _other instanceof ObjectReference && ((ObjectReference) _other).mProperties == this.mProperties;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.mProperties);
    }
}
