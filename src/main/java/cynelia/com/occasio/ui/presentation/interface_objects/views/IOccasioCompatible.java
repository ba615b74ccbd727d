package cynelia.com.occasio.ui.presentation.interface_objects.views;

import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;

/** An interface object that is an Android view */
public interface IOccasioCompatible<P extends IObjectProperties> extends IObject<P> {
}
