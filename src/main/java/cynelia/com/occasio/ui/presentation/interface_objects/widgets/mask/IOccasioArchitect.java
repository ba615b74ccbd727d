package cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask;

import android.view.View;

/** Decides the size a view measures to, from its measure specs */
public interface IOccasioArchitect {
	Derivation derive(View view, int widthMeasureSpec, int heightMeasureSpec);

	class Derivation {
		public final int width;
		public final int height;

		public Derivation(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
