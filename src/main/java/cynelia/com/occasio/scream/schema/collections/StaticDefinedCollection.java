/*
 * Makes the static collection usable as a data type through a Creator.Data. cast accepts an
 * existing instance or copies the current values of any other collection. withPrimitive builds the
 * values from a list of typed entries, looking up each entry's creator with DataTypes.forName.
 */
package cynelia.com.occasio.scream.schema.collections;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import datatypes.DataTypes;

/**
 * A static collection as a data type. Its primitive is a list of {"type": name, "data": value}
 * entries; any other collection read as this type gives its current values.
 */
public class StaticDefinedCollection extends StaticCollection<Type.Any, StaticDefinedCollection> {
    private static final Creator.Data<StaticDefinedCollection> CONSTRUCTOR = new Creator.Data<StaticDefinedCollection>() {
        @Override
        public StaticDefinedCollection cast(final Type.Any<?> _value, final IUpdatables _updatables) {
            // An existing instance is returned as it is, without a copy.
            if (_value instanceof StaticDefinedCollection) {
                return (StaticDefinedCollection) _value;
            }
            // Other collections are read through staticValues with the caller's updatables, and
            // their values are copied into a new instance. A value that is not a collection gives
            // null.
            return _value instanceof Collection
                    ? new StaticDefinedCollection(((Collection<?, ?>) _value).staticValues(_updatables).getValues())
                    : null;
        }

        @Override
        public StaticDefinedCollection withPrimitive(final PrimitiveWrapper _primitive)
                throws IncorrectPrimitiveType, CorruptPrimitive {
            final List<Type.Any> values = new ArrayList<>();
            for (final PrimitiveWrapper entry : _primitive.getList()) {
                final Map<String, PrimitiveWrapper> map = entry.getMap();
                final PrimitiveWrapper type = map.get("type");
                final Creator.Data<?> dataType = type == null ? null : DataTypes.forName(type.getString());
                // An entry with no type key, an unknown type name or no data key ends the whole
                // read with CorruptPrimitive, so no partial collection is returned.
                if (dataType == null || !map.containsKey("data")) {
                    throw new CorruptPrimitive("A collection entry needs a known type and data");
                }
                // Each value is made by its own type's creator, so entries of different types can
                // share one list, kept in input order.
                values.add((Type.Any) dataType.withPrimitive(map.get("data")));
            }
            return new StaticDefinedCollection(values);
        }
    };

    public StaticDefinedCollection(final List<? extends Type.Any> _values) {
        // Copies into a new ArrayList, so the collection does not share the caller's list.
        super(new ArrayList<Type.Any>(_values));
    }

    public static Creator.Data<StaticDefinedCollection> constructor() {
        return CONSTRUCTOR;
    }
}
