package cynelia.com.occasio.scream.functions.interfaces;

import cynelia.com.occasio.scream.functions.Callable;

/**
 * A built-in function, found by its tag.
 */
public interface Function extends Callable {
}
