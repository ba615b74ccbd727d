/*
 * Converts org.json values into a tree of Boolean, Double, String, lists and maps. Data types read
 * that tree through typed getters, and it can be written to a Parcel and read back. fromObject
 * recurses into arrays and objects, so one nested value it cannot hold fails the whole conversion.
 * Each getter checks the held class and throws IncorrectPrimitiveType on a mismatch.
 */
package cynelia.com.occasio.io.types;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PrimitiveWrapper - cynelia.com.occasio.io.types
 *
 * A JSON value (boolean, number, string, array or object) from which data types build their
 * values.
 */
public final class PrimitiveWrapper implements Parcelable {
    public static final Parcelable.Creator<PrimitiveWrapper> CREATOR = new Parcelable.Creator<PrimitiveWrapper>() {
        public PrimitiveWrapper createFromParcel(final Parcel _source) {
            // Reads back the single value that writeToParcel wrote with writeValue. This class's
            // loader is passed so that wrappers nested in lists and maps can be recreated.
            return new PrimitiveWrapper(_source.readValue(PrimitiveWrapper.class.getClassLoader()));
        }

        public PrimitiveWrapper[] newArray(final int _size) {
            return new PrimitiveWrapper[_size];
        }
    };

    /**
     * A Boolean, Double, String, List of PrimitiveWrapper or Map of String to PrimitiveWrapper.
     */
    private final Object mValue;

    private PrimitiveWrapper(final Object _value) {
        this.mValue = _value;
    }

    public static PrimitiveWrapper fromObject(final Object _object) throws InvalidPrimitive {
        // Booleans and strings are kept as they are.
        if (_object instanceof Boolean || _object instanceof String) {
            return new PrimitiveWrapper(_object);
        }
        if (_object instanceof java.lang.Number) {
            // Every number is widened to double, so integers read back through getNumber. For
            // example, 3 becomes 3.0, and longs beyond 2^53 lose precision.
            return new PrimitiveWrapper(((java.lang.Number) _object).doubleValue());
        }
        if (_object instanceof JSONArray) {
            final JSONArray array = (JSONArray) _object;
            final List<PrimitiveWrapper> list = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                // opt gives JSONObject.NULL for a JSON null, which no branch accepts, so a null
                // element makes the whole array throw InvalidPrimitive.
                list.add(fromObject(array.opt(i)));
            }
            return new PrimitiveWrapper(list);
        }
        if (_object instanceof JSONObject) {
            final JSONObject object = (JSONObject) _object;
            final Map<String, PrimitiveWrapper> map = new HashMap<>();
            for (final Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                map.put(key, fromObject(object.opt(key)));
            }
            return new PrimitiveWrapper(map);
        }
        // Anything else ends here, including a Java null and JSONObject.NULL.
        throw new InvalidPrimitive(_object);
    }

    public boolean getBoolean() throws IncorrectPrimitiveType {
        return get(Boolean.class);
    }

    public double getNumber() throws IncorrectPrimitiveType {
        // fromObject widens every number to Double, so Double is the only class a number is
        // checked against.
        return get(Double.class);
    }

    public String getString() throws IncorrectPrimitiveType {
        return get(String.class);
    }

    @SuppressWarnings("unchecked")
    public List<PrimitiveWrapper> getList() throws IncorrectPrimitiveType {
        // Only the outer List class is checked. fromObject builds lists solely of
        // PrimitiveWrapper, which the unchecked element type depends on.
        return get(List.class);
    }

    @SuppressWarnings("unchecked")
    public Map<String, PrimitiveWrapper> getMap() throws IncorrectPrimitiveType {
        return get(Map.class);
    }

    private <T> T get(final Class<T> _type) throws IncorrectPrimitiveType {
        // The message names the expected class and the held value, e.g. "Expected String, found
        // 3.0" when a number is read as text.
        if (!_type.isInstance(this.mValue)) {
            throw new IncorrectPrimitiveType("Expected " + _type.getSimpleName() + ", found " + this.mValue);
        }
        return _type.cast(this.mValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel _dest, final int _flags) {
        _dest.writeValue(this.mValue);
    }
}
