package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;

/**
 * A time in milliseconds.
 */
public class TStamp extends Value<Long> {
    public static final Creator.Data<TStamp> CREATOR = new Creator.Of<>(TStamp.class, _p -> new TStamp((long) _p.getNumber()));

    public TStamp(final long _millis) {
        super(_millis);
    }
}
