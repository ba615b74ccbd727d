/*
 * Builds the live interface objects for a collection of properties by calling each one's init with
 * the same parent, and gives an empty list for null input.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class PropertiesInitializer {

	public static List init(final Collection properties, final Parent parent) {
		List<IObject<?>> result = new ArrayList<>();
		// Null input yields an empty, mutable list rather than null.
		if(properties==null){return result;}
		for (final IObjectProperties props : (Collection<IObjectProperties>) properties) {
			// Results follow the collection's iteration order, one per properties object.
			result.add(props.init(parent));
		}
		return result;
	}
}
