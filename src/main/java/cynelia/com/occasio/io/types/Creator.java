package cynelia.com.occasio.io.types;

import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.update_notifications.IUpdatables;

/**
 * Creator - cynelia.com.occasio.io.types
 *
 * A type of value: it tells whether a value is of this type, and a data type also builds its
 * values from primitives.
 */
public interface Creator<T> {

    /**
     * Any value as it is.
     */
    Creator<Type.Any<?>> ANY = new Creator<Type.Any<?>>() {
        @Override
        public Type.Any<?> cast(final Type.Any<?> _value, final IUpdatables _updatables) {
            return _value;
        }
    };

    /**
     * The value as this type, or null when it is of another type.
     */
    T cast(final Type.Any<?> _value, final IUpdatables _updatables);

    interface Data<T> extends Creator<T> {
        T withPrimitive(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType, CorruptPrimitive;
    }

    interface Parse<T> {
        T from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType, CorruptPrimitive;
    }

    /**
     * A data type of one class, built from a primitive by the given parse.
     */
    final class Of<T> implements Data<T> {
        private final Class<T> mType;
        private final Parse<T> mParse;

        public Of(final Class<T> _type, final Parse<T> _parse) {
            this.mType = _type;
            this.mParse = _parse;
        }

        @Override
        public T cast(final Type.Any<?> _value, final IUpdatables _updatables) {
            return this.mType.isInstance(_value) ? this.mType.cast(_value) : null;
        }

        @Override
        public T withPrimitive(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType, CorruptPrimitive {
            return this.mParse.from(_primitive);
        }
    }

    /**
     * An enumerated type: the primitive is the constant's name, in any case.
     */
    static <E extends Enum<E>> Data<E> enumeration(final Class<E> _type) {
        return new Of<>(_type, new Parse<E>() {
            @Override
            public E from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType, CorruptPrimitive {
                final String name = _primitive.getString();
                for (final E constant : _type.getEnumConstants()) {
                    if (constant.name().equalsIgnoreCase(name)) {
                        return constant;
                    }
                }
                throw new CorruptPrimitive(name);
            }
        });
    }
}
