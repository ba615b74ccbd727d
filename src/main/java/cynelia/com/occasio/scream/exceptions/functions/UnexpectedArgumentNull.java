package cynelia.com.occasio.scream.exceptions.functions;

/**
 * Thrown by a function whose required argument is null or of another type.
 */
public class UnexpectedArgumentNull extends Exception {
    public UnexpectedArgumentNull(final int _index) {
        super("Argument " + _index + " is null");
    }
}
