/*
 * A static collection holding no values, backed by the shared immutable empty list from
 * Collections.
 */
package cynelia.com.occasio.scream.schema.collections;

import cynelia.com.occasio.io.types.Type;

import java.util.Collections;

public class EmptyCollection<T extends Type.Any> extends StaticCollection<T, EmptyCollection<T>> {
    public EmptyCollection() {
        super(Collections.<T>emptyList());
    }
}
