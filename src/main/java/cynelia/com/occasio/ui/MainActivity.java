package cynelia.com.occasio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The launcher activity: it hosts the ModalFragment, which holds the app's screens.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The screen is built anew from the app definition, so no fragment state is restored.
        super.onCreate(null);
        final FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        getFragmentManager().beginTransaction().add(content.getId(), new ModalFragment()).commit();
    }
}
