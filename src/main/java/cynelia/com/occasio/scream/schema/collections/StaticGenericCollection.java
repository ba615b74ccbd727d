package cynelia.com.occasio.scream.schema.collections;

import cynelia.com.occasio.io.types.Type;

import java.util.List;

/**
 * A static collection computed from other values, such as a member of each element.
 */
public class StaticGenericCollection<T extends Type.Any> extends StaticCollection<T, StaticGenericCollection<T>> {
    public StaticGenericCollection(final List<T> _values) {
        super(_values);
    }
}
