/*
 * Value type holding a name as a plain string, built from any JSON string.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

/**
 * One of a set of names that the reading object knows.
 */
public class Enumeration extends Value<String> {
    public static final Creator.Data<Enumeration> CREATOR = new Creator.Of<>(Enumeration.class, new Creator.Parse<Enumeration>() {
        @Override
        public Enumeration from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType {
            // No set of allowed names is checked here, so an unknown name passes and only the
            // reading object can reject it.
            return new Enumeration(_primitive.getString());
        }
    });

    public Enumeration(final String _value) {
        super(_value);
    }

    public String getStringValue() {
        return this.mValue;
    }
}
