/*
 * Base for collections whose values are fixed at construction. The list is wrapped as
 * unmodifiable, staticValues returns the collection itself, and equality compares the values pair
 * by pair.
 */
package cynelia.com.occasio.scream.schema.collections;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.util.Collections;
import java.util.List;

/**
 * A collection whose values are fixed.
 */
public abstract class StaticCollection<A extends Type.Any, B> implements Collection<A, B> {
    private final List<A> mValues;

    protected StaticCollection(final List<A> _values) {
        // The wrapper blocks changes made through getValues, but it is a view, so later changes to
        // the passed list would still show.
        this.mValues = Collections.unmodifiableList(_values);
    }

    public List<A> getValues() {
        return this.mValues;
    }

    @Override
    public StaticCollection<A, B> staticValues(final IUpdatables _updatables) {
        // The values are already fixed, so nothing is added to the updatables.
        return this;
    }

    /**
     * Equal when the other is a static collection with equal values in the same order.
     */
    @Override
    public boolean isEqualTo(final Type.Any<?> _other) {
        if (!(_other instanceof StaticCollection)
                || ((StaticCollection<?, ?>) _other).mValues.size() != this.mValues.size()) {
            return false;
        }
        for (int i = 0; i < this.mValues.size(); ++i) {
            final Type.Any mine = this.mValues.get(i);
            final Type.Any theirs = ((StaticCollection<?, ?>) _other).mValues.get(i);
            // A null entry matches only a null entry; any other pair is compared by the element's
            // own isEqualTo.
            if (mine == null ? theirs != null : !mine.isEqualTo(theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return this.mValues.toString();
    }
}
