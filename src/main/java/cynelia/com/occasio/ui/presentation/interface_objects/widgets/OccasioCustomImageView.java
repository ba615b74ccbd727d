/*
 * A frame holding one ContentImageView that fills it, centred. Appliers given to it are only
 * forwarded to an ApplierContainer. bindBarcode encodes text with ZXing into a bitmap and shows it
 * in the inner image. ContentImageView measures to its architect's derivation when one is set, and
 * otherwise as a plain ImageView.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.ui.BarcodeFormat;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;

import java.util.Map;

/** An object shown as an image, centred in the view; an architect may decide the image's size */
public class OccasioCustomImageView<P extends IObjectProperties> extends FrameLayout<P> {
	/**
	 * Receives every applier given through either apply method; this view keeps no other state for
	 * them.
	 */
	private final ApplierContainer applierContainer = new ApplierContainer();
	public final ContentImageView mContentImv;

	public OccasioCustomImageView(Parent parent, P properties) {
		super(parent, properties);
		mContentImv = new ContentImageView(getContext());
		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio, so the
		// view's measured size sets the barcode's shape.
		mContentImv.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(mContentImv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	public void apply(AbstractApplier applier) {
		applierContainer.apply(applier);
	}

	public <T> void apply(Property property, SingleApplier<T> applier) {
		applierContainer.apply(property, applier);
	}

	/** Shows the text encoded in the format, its modules in the colour on a clear ground; no text, or one the format cannot hold, shows nothing */
	public void bindBarcode(Text text, BarcodeFormat format, int colour) {
		BitmapDrawable image = null;
		if (text != null) try {
			// Width and height of 0 ask the writer for its smallest size, one pixel per module.
			// The square shape hint matters only for Data Matrix.
			final BitMatrix matrix = new MultiFormatWriter().encode(text.getText(), format.getZxingFormat(), 0, 0,
					Map.of(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE));
			final int width = matrix.getWidth(), height = matrix.getHeight();
			final int[] pixels = new int[width * height];
			// Row-major order: index i is column i % width, row i / width. With a width of 21, i =
			// 44 gives column 2, row 2. Set modules take the colour and the rest are transparent.
			for (int i = 0; i < pixels.length; i++) pixels[i] = matrix.get(i % width, i / width) ? colour : Color.TRANSPARENT;
			image = new BitmapDrawable(getResources(), Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
			// one pixel per module: scaled up sharp
			image.setFilterBitmap(false);
		} catch (WriterException | IllegalArgumentException e) {
			// Text the format cannot encode clears the image rather than keeping the previous
			// barcode.
			image = null;
		}
		// A null drawable clears the image.
		mContentImv.setImageDrawable(image);
	}

	/** Measures to the size its architect derives, when it has one */
	public static class ContentImageView extends ImageView {
		/**
		 * While null, the view measures like a plain ImageView.
		 */
		private IOccasioArchitect architect;

		ContentImageView(Context context) {
			super(context);
		}

		public void setOccasioArchitect(IOccasioArchitect architect) {
			this.architect = architect;
			// Requests a layout so the new architect's size applies at the next measure pass.
			requestLayout();
		}

		@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (architect == null) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			// The derived width and height are set as they are, with no measure spec applied here.
			final IOccasioArchitect.Derivation derivation = architect.derive(this, widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(derivation.width, derivation.height);
		}
	}
}
