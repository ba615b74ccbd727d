/*
 * Tests how a payment control fragment is built from the app definition and how it behaves. host
 * edits the definition's payment_control entry before starting MainActivity, then returns the
 * fragment. The tests compare many read-back fields as one string, built by s. They cover parsed
 * values, fallbacks for removed properties, user details stored in the UserDetail singleton, and
 * the order view. In that view, a provider click shows the status that PaymentService currently
 * answers.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.payments.PaymentService;
import cynelia.com.occasio.payments.data.user.UserDetail;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentControlTest {
    /**
     * Lets one assertEquals compare many values: s(4, "a") gives "[4, a]".
     */
    static String s(Object... values) {
        return Arrays.toString(values);
    }

    // starts the app (its payment control with endpoint order_upgrade and without the unset properties, if given)
    static PaymentControlFragment host(String unset) throws Exception {
        JSONArray objects = BaseOccasioApplication.getDefinition().getJSONObject("screen").getJSONArray("objects");
        // A null unset skips the loop and leaves the definition unchanged.
        for (int i = 0; unset != null && i < objects.length(); ++i) {
            JSONObject p = objects.getJSONObject(i).optJSONObject("properties");
            // p is read before this check, but it is used only for payment_control entries.
            if (!objects.getJSONObject(i).getString("kind").equals("payment_control")) continue;
            // The endpoint is set before the removals, so "endpoint" in unset still removes it.
            p.getJSONObject("endpoint").put("data", "order_upgrade");
            for (String key : unset.split(" ")) p.remove(key);
        }
        // The control's fragment is the second child of the activity's first fragment.
        PaymentControlFragment f = (PaymentControlFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(1);
        assertTrue(f.getView().getParent() instanceof FrameLayout);
        return f;
    }

    @Test
    public void hostsFragmentFromDefinition() throws Exception {
        PaymentControlFragment f = host(null);
        assertEquals(s("[Ticket]", "[card, paypal]", 7, "A-100", Color.parseColor("#2E7D32"), "serif", "filled", "light"),
                s(f.order.getOrder(), f.order.getProviders(), f.order.getProductId(), f.order.getOrderId(), f.colour, f.font, f.style, f.backgroundStyle));
    }

    @Test
    public void endpointChoosesOrderAndUnsetValuesFallBack() throws Exception {
        PaymentControlFragment f = host("product_collection order_id color font");
        // Endpoint order_upgrade picks "Ticket upgrade"; without its properties, product id and
        // colour fall back to -1 and order id and font to null.
        assertEquals(s("[Ticket upgrade]", -1, null, -1, null), s(f.order.getOrder(), f.order.getProductId(), f.order.getOrderId(), f.colour, f.font));
        f = host("endpoint style background_style");
        // Without an endpoint the order is "Ticket", and both styles are null.
        assertEquals(s("[Ticket]", null, null), s(f.order.getOrder(), f.style, f.backgroundStyle));
    }

    @Test
    public void storesUserOnlyWhenBothSet() throws Exception {
        // The singleton is taken before host, and the same instance is read after each start.
        UserDetail user = UserDetail.getInstance();
        host(null);
        assertEquals(s("ada@example.com", "Ada Lovelace"), s(user.getEmailAddress(), user.getFullName()));
        host("user_full_name");
        // With no full name, no email is kept either.
        assertEquals(s(null, null), s(user.getEmailAddress(), user.getFullName()));
    }

    @Test
    public void showsOrderChoicesAndAnswer() throws Exception {
        PaymentControlFragment f = host(null);
        ViewGroup view = (ViewGroup) f.getView();
        // Child 0 is the item, children 1 and 2 are the providers and child 3 is the status.
        TextView item = (TextView) view.getChildAt(0), card = (TextView) view.getChildAt(1), status = (TextView) view.getChildAt(3);
        assertEquals(s(4, "Ticket", "card", "paypal", Color.WHITE, f.colour, f.colour), s(view.getChildCount(), item.getText(), card.getText(),
                ((TextView) view.getChildAt(2)).getText(), ((ColorDrawable) view.getBackground()).getColor(), item.getCurrentTextColor(),
                ((ColorDrawable) card.getBackground()).getColor()));
        assertEquals(f.font.getTypeface(), item.getTypeface());
        card.performClick();
        assertEquals("unpaid", "" + status.getText());
        PaymentService.answer(PaymentService.Status.PAID);
        view.getChildAt(2).performClick();
        PaymentService.answer(PaymentService.Status.UNPAID);
        // The status is read at click time, so switching the answer back to UNPAID afterwards
        // leaves "paid" shown.
        assertEquals("paid", "" + status.getText());
    }
}
