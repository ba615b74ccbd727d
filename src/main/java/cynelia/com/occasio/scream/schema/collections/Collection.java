package cynelia.com.occasio.scream.schema.collections;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * A list of values of type A; B is the collection's own type.
 */
public interface Collection<A extends Type.Any, B> extends Type.Any<B> {
    StaticCollection<A, B> staticValues(IUpdatables updatables);
}
