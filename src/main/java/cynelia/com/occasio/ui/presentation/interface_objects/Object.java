/*
 * Generic interface object that keeps its parent and properties in a ParentHelper and answers
 * every IObject accessor by delegating to it. It adds no state or behaviour of its own, so
 * subclasses extend it to inherit context, fragment, activity, storyboard and properties lookups
 * while supplying their own event handling.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import android.content.Context;

import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;

public class Object<P extends IObjectProperties> implements IObject<P> {
	private final ParentHelper<P> parentHelper;

	public Object(Parent parent, final P properties) {
		super();
		parentHelper = new ParentHelper<>(parent, properties);
	}

	/**
	 * Factory for a plain object whose properties type is unknown; the result is the raw type.
	 */
	public static final Object create(Parent parent, final IObjectProperties<?> properties) {
		return new Object<>(parent, properties);
	}

	@Override public final Context getContext() {
		return parentHelper.getContext();
	}

	@Override public final InterfaceFragment getInterfaceFragment() {
		return parentHelper.getInterfaceFragment();
	}

	@Override public final MainActivity getMainActivity() {
		return parentHelper.getMainActivity();
	}

	@Override public final ModalFragment getModalFragment() {
		return parentHelper.getModalFragment();
	}

	public final Parent getParent() {
		return parentHelper.getParent();
	}

	@Override public P getProperties() {
		return parentHelper.getProperties();
	}

	@Override public final PushFragment getPushFragment() {
		return parentHelper.getPushFragment();
	}

	@Override public final StoryboardInterface getStoryboardInterface() {
		return parentHelper.getStoryboardInterface();
	}
}
