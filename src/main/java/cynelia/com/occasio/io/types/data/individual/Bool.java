package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;

public class Bool extends Value<Boolean> {
    public static final Creator.Data<Bool> CREATOR = new Creator.Of<>(Bool.class, _p -> new Bool(_p.getBoolean()));

    public Bool(final boolean _value) {
        super(_value);
    }

    public boolean booleanValue() {
        return this.mValue;
    }
}
