/*
 * Robolectric tests of the barcode control: what it draws, how it sizes its image and when it
 * raises screen brightness. start launches MainActivity and takes the first Barcode that the app
 * definition lists. build makes a further barcode whose chosen property reads the variable "v"
 * from the shared scope. set writes "v", runs pending main-thread work so the barcodes can react,
 * and returns the window brightness. decoded turns the drawn bitmap into two-tone pixels and reads
 * it back with ZXing.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.barcode;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.*;
import java.util.Map;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    /**
     * Shared by every barcode from build and by set, so writing "v" reaches all of them.
     */
    private final VariableScope scope = new VariableScope(null);
    private ActivityController<MainActivity> c;
    private InterfaceFragment fragment;
    private Barcode listed;

    @Before public void start() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment f = c.get().getFragmentManager().getFragments().get(0);
        // The InterfaceFragment sits two child fragment managers below the activity's first
        // fragment.
        fragment = (InterfaceFragment) f.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        // get() throws if the definition holds no Barcode.
        listed = (Barcode) fragment.getObjects().stream().filter(o -> o instanceof Barcode).findFirst().get();
    }

    private Barcode build(String property) throws Exception {
        // org.json accepts these unquoted keys; the property becomes a call to "variable" with the
        // text "v".
        return new BarcodeProperties(new ViewObjectDefinition(new JSONObject("{kind:barcode,properties:{" + property
                + ":{node:function,name:variable,args:[{node:literal,type:text,data:v}]}}}")), new VariableScopeContainer.Immutable(scope), null).init(fragment);
    }

    private float set(Type.Any<?> v) {
        scope.setVariableValueForName("v", v);
        // Idling lets the posted updates finish before brightness is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 1 means full brightness; -1 is Android's value for no override.
        return c.get().getWindow().getAttributes().screenBrightness;
    }

    private String decoded(Barcode b, int colour) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) b.mContentImv.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight(), px[] = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // only pixels in the colour read as dark
        for (int i = 0; i < px.length; i++) px[i] = px[i] == colour ? 0 : -1;
        // PURE_BARCODE tells ZXing the image holds only the code, with no margin to search.
        Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))), Map.of(DecodeHintType.PURE_BARCODE, true));
        return r.getBarcodeFormat() + " " + r.getText();
    }

    @Test public void drawsDataInFormatAndColourAndRedrawsOnNewData() throws Exception {
        assertEquals("CODE_128 OCCASIO-0001", decoded(listed, 0xFF1A237E));
        Barcode b = build("data");
        // With only data bound and "v" still unset, nothing is drawn yet; once set, the image
        // decodes as QR_CODE in opaque black.
        assertNull(b.mContentImv.getDrawable());
        set(new Text("next"));
        assertEquals("QR_CODE next", decoded(b, 0xFF000000));
    }

    private String measured(int w, int h) {
        View v = listed.mContentImv;
        v.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(h, EXACTLY));
        return v.getMeasuredWidth() + "x" + v.getMeasuredHeight();
    }

    @Test public void sizeKeepsWithinRatioRangeShrinkingOneSide() {
        // Width over height stays between 2 and 6: 900x100 has ratio 9, so width drops to 600;
        // 100x100 has ratio 1, so height drops to 50.
        assertEquals("300x100", measured(300, 100));
        assertEquals("600x100", measured(900, 100));
        assertEquals("100x50", measured(100, 100));
    }

    @Test public void fullBrightnessOnlyWhileResumedWithMaxBrightness() throws Exception {
        // set(null) touches no property of the listed barcode, so pausing alone takes brightness
        // from 1 to -1.
        assertEquals(1f, set(null), 0f);
        c.pause();
        assertEquals(-1f, set(null), 0f);
        c.resume();
        assertEquals(1f, set(new Number(1)), 0f);
        build("max_brightness");
        // Once a barcode with max_brightness bound to "v" exists, a null "v" leaves brightness at
        // -1.
        assertEquals(-1f, set(null), 0f);
    }
}
