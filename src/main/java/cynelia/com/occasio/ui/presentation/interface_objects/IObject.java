package cynelia.com.occasio.ui.presentation.interface_objects;

/** An interface object; it can hold others, so it is a Parent too */
public interface IObject<P extends IObjectProperties> extends Parent {
	P getProperties();
}
