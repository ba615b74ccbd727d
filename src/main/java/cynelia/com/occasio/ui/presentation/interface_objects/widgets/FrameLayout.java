/*
 * An Android FrameLayout that joins the interface object tree. It takes its context from the
 * parent and answers each IOccasioCompatible accessor through a ParentHelper built from the parent
 * and the properties. So the fragments, activity, storyboard and properties it reports all come
 * from that helper.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.ParentHelper;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;

/** A frame layout that is an interface object; its context accessors come from its parent */
public class FrameLayout<P extends IObjectProperties> extends android.widget.FrameLayout implements IOccasioCompatible<P> {
	/**
	 * Built once in the constructor and the only source for every accessor below.
	 */
	private final ParentHelper<P> parentHelper;

	public FrameLayout(Parent parent, P properties) {
		// The super call must come first, so the context is read from the parent before the helper
		// exists.
		super(parent.getContext());
		parentHelper = new ParentHelper<>(parent, properties);
	}

	@Override public InterfaceFragment getInterfaceFragment() {
		return parentHelper.getInterfaceFragment();
	}

	@Override public MainActivity getMainActivity() {
		return parentHelper.getMainActivity();
	}

	@Override public ModalFragment getModalFragment() {
		return parentHelper.getModalFragment();
	}

	@Override public P getProperties() {
		return parentHelper.getProperties();
	}

	@Override public PushFragment getPushFragment() {
		return parentHelper.getPushFragment();
	}

	@Override public StoryboardInterface getStoryboardInterface() {
		return parentHelper.getStoryboardInterface();
	}
}
