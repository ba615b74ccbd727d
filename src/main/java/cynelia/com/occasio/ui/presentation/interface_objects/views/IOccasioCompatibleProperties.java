package cynelia.com.occasio.ui.presentation.interface_objects.views;

import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

/** Properties that make a view object */
public interface IOccasioCompatibleProperties<V extends IOccasioCompatible> {
	V init(Parent parent);
}
