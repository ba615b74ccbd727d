package cynelia.com.occasio.io.types.exceptions;

/**
 * Thrown when a primitive of the right kind holds no valid value of the type.
 */
public class CorruptPrimitive extends Exception {
    public CorruptPrimitive(final String _message) {
        super(_message);
    }
}
