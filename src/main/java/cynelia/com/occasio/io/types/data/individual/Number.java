/*
 * Numeric value type holding a double, built from any JSON number, and readable as a double or as
 * an int.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

public class Number extends Value<Double> {
    public static final Creator.Data<Number> CREATOR = new Creator.Of<>(Number.class, new Creator.Parse<Number>() {
        @Override
        public Number from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType {
            return new Number(_primitive.getNumber());
        }
    });

    public Number(final double _value) {
        super(_value);
    }

    public int intValue() {
        // The conversion truncates toward zero, e.g. 2.7 gives 2 and -2.7 gives -2.
        return this.mValue.intValue();
    }

    public double doubleValue() {
        return this.mValue;
    }
}
