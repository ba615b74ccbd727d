/*
 * Builds each element of a list, or each value of a map, from its definition against one
 * container. Every definition must be a Constructable, or the cast throws ClassCastException.
 */
package cynelia.com.occasio.utils;

import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds lists and maps of definitions against one scope container.
 */
@SuppressWarnings("unchecked")
public final class Constructables {
    private Constructables() {
    }

    /**
     * Keeps the input order. T is unchecked, so a wrong T fails only where the elements are used.
     */
    public static <T> List<T> constructList(final VariableScopeContainer _container, final List _definitions) {
        final List<T> result = new ArrayList<>();
        for (final Object definition : _definitions) {
            result.add((T) ((Constructable) definition).construct(_container));
        }
        return result;
    }

    /**
     * Keys are kept. The result is a HashMap, so the input map's iteration order is not kept.
     */
    public static <T> Map<String, T> constructMap(final VariableScopeContainer _container, final Map _definitions) {
        final Map<String, T> result = new HashMap<>();
        for (final Object entry : _definitions.entrySet()) {
            final Map.Entry<String, Constructable> definition = (Map.Entry<String, Constructable>) entry;
            result.put(definition.getKey(), (T) definition.getValue().construct(_container));
        }
        return result;
    }
}
