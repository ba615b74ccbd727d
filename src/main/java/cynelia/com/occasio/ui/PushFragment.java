/*
 * Sits between ModalFragment and the screens. Its view is an empty frame with a generated id, and
 * its child fragment manager adds the first InterfaceFragment into that frame.
 */
package cynelia.com.occasio.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;

/**
 * Holds the screens; it starts with the app's screen.
 */
public class PushFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final FrameLayout view = new FrameLayout(getActivity());
        // The transaction finds the container by this id; without an id the add could not target
        // the frame.
        view.setId(View.generateViewId());
        getChildFragmentManager().beginTransaction().add(view.getId(), new InterfaceFragment()).commit();
        return view;
    }
}
