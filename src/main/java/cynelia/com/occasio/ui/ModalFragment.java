package cynelia.com.occasio.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The root of the app's content. Fragments that objects present, such as the payment control's,
 * go in its child fragment manager, so their containers must lie in its view.
 */
public class ModalFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final FrameLayout view = new FrameLayout(getActivity());
        view.setId(View.generateViewId());
        getChildFragmentManager().beginTransaction().add(view.getId(), new PushFragment()).commit();
        return view;
    }
}
