/*
 * Writes lists, maps and single parcelables into a Parcel and reads them back in the same order. A
 * list is its size followed by each item. A map is its size followed by key/value pairs. Every
 * item goes through Parcel.writeParcelable. The read side mirrors this: it reads the class name
 * itself, loads that class with the loader of the requested type, and takes its CREATOR by
 * reflection. Readers must be called in exactly the order the writers were.
 */
package parcels;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parcels lists, maps and single parcelables in Parcel.writeParcelable's own format (class name,
 * then content), so either side may be read with Parcel.readParcelable. The reading side here
 * also reaches the CREATOR of a class that is not public.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /**
     * The flags are handed to Parcel.writeParcelable unchanged. The list and map writers always
     * pass 0.
     */
    public static void writeParcelable(final Parcel _dest, final int _flags, final Parcelable _parcelable) {
        _dest.writeParcelable(_parcelable, _flags);
    }

    public static Object readParcelable(final Parcel _source, final Class<?> _type) {
        // Parcel.writeParcelable writes a null class name for a null parcelable, so a null name
        // here reads back as a null item.
        final String name = _source.readString();
        if (name == null) {
            return null;
        }
        try {
            // Loading with the requested type's class loader finds app classes that the default
            // loader may not see. Passing true runs static initialisers, so the CREATOR field is
            // set before it is read.
            final Class<?> type = Class.forName(name, true, _type.getClassLoader());
            // getField only finds public fields, inherited ones included. setAccessible then
            // allows the read even when the declaring class itself is not public.
            final java.lang.reflect.Field creator = type.getField("CREATOR");
            creator.setAccessible(true);
            // The content follows the name directly in the parcel, so createFromParcel must run
            // right after the name is read.
            return ((Parcelable.Creator<?>) creator.get(null)).createFromParcel(_source);
        } catch (ReflectiveOperationException e) {
            // A missing class or missing CREATOR field surfaces as the unchecked
            // BadParcelableException.
            throw new BadParcelableException(e);
        }
    }

    /**
     * The size is written first so readList knows how many items follow. An empty list writes only
     * a 0.
     */
    public static void writeList(final Parcel _dest, final List<? extends Parcelable> _list) {
        _dest.writeInt(_list.size());
        for (final Parcelable item : _list) {
            writeParcelable(_dest, 0, item);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> readList(final Parcel _source, final Class<T> _type) {
        final int size = _source.readInt();
        final List<T> list = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            // The cast is unchecked. An element of the wrong class only fails later, where the
            // list is used as T.
            list.add((T) readParcelable(_source, _type));
        }
        return list;
    }

    /**
     * Iteration order is whatever the map gives. That is harmless because readMap puts the pairs
     * back into a HashMap.
     */
    public static void writeMap(final Parcel _dest, final Map<String, ? extends Parcelable> _map) {
        _dest.writeInt(_map.size());
        for (final Map.Entry<String, ? extends Parcelable> entry : _map.entrySet()) {
            _dest.writeString(entry.getKey());
            writeParcelable(_dest, 0, entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> readMap(final Parcel _source, final Class<T> _type) {
        final int size = _source.readInt();
        final Map<String, T> map = new HashMap<>();
        for (int i = 0; i < size; ++i) {
            // Java evaluates arguments left to right, so the key is read before its value,
            // matching the write order. A repeated key in the parcel would keep only the last
            // value.
            map.put(_source.readString(), (T) readParcelable(_source, _type));
        }
        return map;
    }
}
