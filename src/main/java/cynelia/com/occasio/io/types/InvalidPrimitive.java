package cynelia.com.occasio.io.types;

/**
 * Thrown when an object cannot be held by a PrimitiveWrapper.
 */
public class InvalidPrimitive extends Exception {
    public InvalidPrimitive(final Object _object) {
        super("Not a primitive: " + _object);
    }
}
