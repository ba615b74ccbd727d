/*
 * Boolean value type: its creator accepts only a JSON boolean, and two Bools with the same truth
 * are equal through Value.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

public class Bool extends Value<Boolean> {
    public static final Creator.Data<Bool> CREATOR = new Creator.Of<>(Bool.class, new Creator.Parse<Bool>() {
        @Override
        public Bool from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType {
            // getBoolean throws IncorrectPrimitiveType for anything else, such as the string
            // "true" or the number 1.
            return new Bool(_primitive.getBoolean());
        }
    });

    public Bool(final boolean _value) {
        super(_value);
    }

    public boolean booleanValue() {
        return this.mValue;
    }
}
