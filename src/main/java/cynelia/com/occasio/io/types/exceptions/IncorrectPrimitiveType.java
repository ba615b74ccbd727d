package cynelia.com.occasio.io.types.exceptions;

/**
 * Thrown when a primitive is of another kind than the type reads.
 */
public class IncorrectPrimitiveType extends Exception {
    public IncorrectPrimitiveType(final String _message) {
        super(_message);
    }
}
