/*
 * Time value type holding milliseconds as a long, built from a JSON number.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

/**
 * A time in milliseconds.
 */
public class TStamp extends Value<Long> {
    public static final Creator.Data<TStamp> CREATOR = new Creator.Of<>(TStamp.class, new Creator.Parse<TStamp>() {
        @Override
        public TStamp from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType {
            // The cast drops any fraction, e.g. 1500.9 gives 1500.
            return new TStamp((long) _primitive.getNumber());
        }
    });

    public TStamp(final long _millis) {
        super(_millis);
    }
}
