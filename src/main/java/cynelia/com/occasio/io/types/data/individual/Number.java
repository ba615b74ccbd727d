package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;

public class Number extends Value<Double> {
    public static final Creator.Data<Number> CREATOR = new Creator.Of<>(Number.class, _p -> new Number(_p.getNumber()));

    public Number(final double _value) {
        super(_value);
    }

    public int intValue() {
        return this.mValue.intValue();
    }

    public double doubleValue() {
        return this.mValue;
    }
}
