package cynelia.com.occasio.io.types;

import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * Type - cynelia.com.occasio.io.types
 *
 * The values that Scream nodes produce and properties hold.
 */
public interface Type {

    /**
     * Any value. T is the value's own type.
     */
    interface Any<T> {
        default boolean isEqualTo(final Type.Any<?> _other) {
            return this.equals(_other);
        }
    }

    /**
     * A value with named members, read by MemberNode.
     */
    interface Member {
        Type.Any subscript(final String _name, final IUpdatables _updatables);
    }
}
