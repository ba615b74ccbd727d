package cynelia.com.occasio.io.property;

/**
 * Work given one property's value, each time it is read anew.
 */
public abstract class SingleApplier<T> {
    public abstract void apply(T value);
}
