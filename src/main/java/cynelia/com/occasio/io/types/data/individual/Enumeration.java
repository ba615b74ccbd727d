package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;

/**
 * One of a set of names that the reading object knows.
 */
public class Enumeration extends Value<String> {
    public static final Creator.Data<Enumeration> CREATOR = new Creator.Of<>(Enumeration.class, _p -> new Enumeration(_p.getString()));

    public Enumeration(final String _value) {
        super(_value);
    }

    public String getStringValue() {
        return this.mValue;
    }
}
