package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Type;

import java.util.Objects;

/**
 * A value type that holds one Java value; two values are equal when their types and Java values
 * are.
 */
public abstract class Value<V> implements Type.Any<Value<V>> {
    protected final V mValue;

    protected Value(final V _value) {
        this.mValue = _value;
    }

    @Override
    public boolean equals(final Object _other) {
        return _other != null && _other.getClass() == getClass()
                && Objects.equals(((Value<?>) _other).mValue, this.mValue);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.mValue);
    }

    @Override
    public String toString() {
        return String.valueOf(this.mValue);
    }
}
