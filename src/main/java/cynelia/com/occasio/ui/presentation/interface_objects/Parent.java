package cynelia.com.occasio.ui.presentation.interface_objects;

import android.content.Context;

import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;

/** What an interface object is placed in: the screen, or an object that holds others */
public interface Parent {
	Context getContext();

	InterfaceFragment getInterfaceFragment();

	MainActivity getMainActivity();

	ModalFragment getModalFragment();

	PushFragment getPushFragment();

	StoryboardInterface getStoryboardInterface();
}
