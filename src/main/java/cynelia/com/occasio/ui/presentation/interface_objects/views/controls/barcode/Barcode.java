/*
 * Draws a barcode image from bound properties and holds the screen at full brightness while it is
 * shown. One applier redraws from data, format (QR when unset) and colour (black when unset). A
 * second applier, tied to format, installs a measurer that clamps the view's aspect ratio into the
 * format's allowed range. A third sets or clears the window brightness override from the resumed
 * state and whether maxBrightness has a value. onPause and onResume flip the isResumed container,
 * which the third applier reads through its updatables.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.barcode;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.ui.BarcodeFormat;
import cynelia.com.occasio.scream.schema.Container;
import cynelia.com.occasio.ui.LifecycleEvents;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.OccasioCustomImageView;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;
import cynelia.com.occasio.update_notifications.IUpdatables;

public class Barcode extends OccasioCustomImageView<BarcodeProperties> implements IOccasioCompatible<BarcodeProperties>, LifecycleEvents.LifecycleCallback
{
    private static final String TAG = "Barcode";
    /**
     * Starts false, so the brightness override stays off until onResume runs; equals treats two
     * nulls as equal and otherwise compares by value.
     */
    private final Container<Boolean> isResumed = new Container<Boolean>(false) {
        @Override
        public boolean equals(Boolean first, Boolean second) {
            return (first == null && second == null) ||
                    (first != null && first.equals(second));
        }
    };


	
    Barcode(final Parent pParent, final BarcodeProperties pProperties)
    {
        super(pParent, pProperties);

        this.apply(new AbstractApplier() {
            @Override public void apply(ApplierContainer c, IUpdatables updatables) {
                Text     value  = (Text) pProperties.data.getOptionalValue(updatables);
                BarcodeFormat format = (BarcodeFormat) pProperties.format.getOptionalValue(updatables);

                if ( format == null ) format = BarcodeFormat.QR;

                // value may be null here, since data is read as optional and passed on without a
                // check.
                Barcode.this.bindBarcode(value, format, Barcode.this.getColor(updatables));
            }
        });

        this.apply(pProperties.format, new SingleApplier<BarcodeFormat>() {
            @Override public void apply(BarcodeFormat givenFormat) {
                // Falls back to QR in the same way as the drawing applier, so measuring and
                // drawing agree when no format is set.
                final BarcodeFormat format = givenFormat == null ? BarcodeFormat.QR : givenFormat;

                Barcode.this.mContentImv.setOccasioArchitect(new IOccasioArchitect() {
                    @Override
                    public Derivation derive(View view, int widthMeasureSpec, int heightMeasureSpec) {
                        int width  = View.MeasureSpec.getSize(widthMeasureSpec);
                        int height = View.MeasureSpec.getSize(heightMeasureSpec);

                        // With a height of 0 the ratio is Infinity and clamps to the maximum; with
                        // both sides 0 it is NaN, every comparison fails, and the else branch
                        // yields 0 by 0.
                        float ratio = 1f * width / height;

                        // Clamps into the format's range; with min 1 and max 3, a 400x100 spec
                        // gives ratio 4 and adjusted 3, so the width shrinks to round(100*3)=300
                        // while the height stays 100.
                        float adjustedRatio = Math.max(format.getMinAspectRatio(), Math.min(format.getMaxAspectRatio(), ratio));

                        if ( ratio == adjustedRatio ) return new Derivation(width, height);
                        else {
                            // A too-narrow spec shortens the height instead: 100x400 gives ratio
                            // 0.25, adjusted to 1, so the height becomes round(100/1)=100.
                            if ( ratio < adjustedRatio ) {
                                return new Derivation(width, Math.round(width / adjustedRatio));
                            } else {
                                return new Derivation(Math.round(height * adjustedRatio), height);
                            }
                        }
                    }
                });
            }
        });

        // Apply appropriate brightness values when app is resumed & when maxBrightness changes
        this.apply(new AbstractApplier() {
            @Override
            public void apply(ApplierContainer container, IUpdatables updatables) {
                Boolean resumedState = isResumed.getOptionalValue(updatables);
                // Only the presence of maxBrightness is checked, never its value; the override is
                // on only while resumed, and every other case clears it.
                if (resumedState && !Property.hasNoValue(pProperties.maxBrightness, updatables))
                    setBrightnessOverride(true);
                else
                    setBrightnessOverride(false);
            }
        });

        // Registers this view for the fragment's pause and resume callbacks, which drive
        // isResumed.
        pParent.getInterfaceFragment().registerLifecycleListener(this);
    }

    /**
     * Reads the optional colour through the given updatables so a colour change reruns the calling
     * applier; it falls back to black when no colour is set.
     */
    private int getColor(IUpdatables updatables) {
        Colour color = (Colour) this.getProperties().color.getOptionalValue(updatables);

        if ( color != null ) return color.toInt();
        else                 return Color.BLACK;
    }


    /**
     * Sets the screen brightness override for the current activity.
     *
     * @param override whether value should override or be set to default value
     */
    private void setBrightnessOverride(final boolean override) {
        // Acts on the main activity's window, so the whole screen's brightness changes, not just
        // this view.
        final Window window = this.getMainActivity().getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();

        // full screen brightness, or the default if override set to false
        layoutParams.screenBrightness = override ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

        window.setAttributes(layoutParams);
    }

    /***************************************************************************
     * Lifecycle callbacks
     ***************************************************************************/

    @Override
    public void onPause() {
        // Setting false leads the brightness applier to clear the override while the app is
        // paused.
        isResumed.setValue(false);
    }

    @Override
    public void onResume() {
        isResumed.setValue(true);
    }
}
