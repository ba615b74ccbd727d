/*
 * Lets an interface object answer the Parent accessors by forwarding each one to the parent it was
 * placed in, so context, fragments, activity and storyboard come from further up the chain. It
 * also keeps the object's properties for the object to return.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import android.content.Context;

import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;

/** Answers an object's context accessors from its parent */
public class ParentHelper<P extends IObjectProperties> implements Parent {
	private final Parent parent;
	private final P properties;

	/**
	 * Every accessor calls straight through to parent, so it has to be non-null before any of them
	 * is used.
	 */
	public ParentHelper(Parent parent, P properties) {
		this.parent = parent;
		this.properties = properties;
	}

	public Parent getParent() {
		return parent;
	}

	public P getProperties() {
		return properties;
	}

	@Override public Context getContext() {
		return parent.getContext();
	}

	@Override public InterfaceFragment getInterfaceFragment() {
		return parent.getInterfaceFragment();
	}

	@Override public MainActivity getMainActivity() {
		return parent.getMainActivity();
	}

	@Override public ModalFragment getModalFragment() {
		return parent.getModalFragment();
	}

	@Override public PushFragment getPushFragment() {
		return parent.getPushFragment();
	}

	@Override public StoryboardInterface getStoryboardInterface() {
		return parent.getStoryboardInterface();
	}
}
