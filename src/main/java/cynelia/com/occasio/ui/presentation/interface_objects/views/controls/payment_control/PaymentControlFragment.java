/*
 * Builds a vertical layout when the view is made: one text per order value, one button per
 * provider, then a status text. Tapping a button calls the payment service with the order and that
 * provider's name. The lower-cased name of the result is then written into the status text. The
 * status field is shared between view creation and the tap listeners.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cynelia.com.occasio.io.types.data.individual.font.Font;
import cynelia.com.occasio.payments.PaymentService;
import cynelia.com.occasio.payments.data.order.OrderInformation;

import java.util.Locale;

/**
 * Shows an order and one choice per payment provider; choosing one asks the payment service and
 * shows its answer. Texts take the colour (unless -1) and font; style "filled" fills the choices
 * with the colour; background style "light" or "dark" gives a white or black background.
 */
public class PaymentControlFragment extends Fragment {
	OrderInformation order;
	String style;
	String backgroundStyle;
	int colour;
	Font font;
	private TextView status;

	/**
	 * The five values go into fields that onCreateView reads, so they must be set before the view
	 * is made.
	 */
	public static PaymentControlFragment newInstance(OrderInformation order, String style, String backgroundStyle, int colour, Font font) {
		final PaymentControlFragment fragment = new PaymentControlFragment();
		fragment.order = order;
		fragment.style = style;
		fragment.backgroundStyle = backgroundStyle;
		fragment.colour = colour;
		fragment.font = font;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		// Only "light" and "dark" change the background; any other value, null included, keeps the
		// layout's default.
		if ("light".equals(backgroundStyle) || "dark".equals(backgroundStyle)) {
			view.setBackgroundColor("light".equals(backgroundStyle) ? Color.WHITE : Color.BLACK);
		}
		// Values are shown through String.valueOf, so a null value shows as "null".
		for (Object item : order.getOrder().getValues()) {
			view.addView(styled(new TextView(getActivity()), String.valueOf(item)));
		}
		for (Object provider : order.getProviders()) {
			final String name = String.valueOf(provider);
			final Button choice = styled(new Button(getActivity()), name);
			// A colour of -1 means none, so the button keeps its default look even when the style
			// is "filled".
			if ("filled".equals(style) && colour != -1) {
				choice.setBackgroundColor(colour);
				// This runs after styled, so white replaces the text colour styled gave, which
				// would otherwise match the fill.
				choice.setTextColor(Color.WHITE);
			}
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// status is assigned before the view is returned, so it is set by the time a
					// tap can arrive. Locale.ROOT keeps the lower-casing independent of device
					// language; a result named SUCCESS shows "success".
					status.setText(PaymentService.pay(order, name).name().toLowerCase(Locale.ROOT));
				}
			});
			view.addView(choice);
		}
		// A null text leaves the status empty until the first payment answer.
		status = styled(new TextView(getActivity()), null);
		view.addView(status);
		return view;
	}

	/**
	 * A colour of -1 keeps the default text colour and a null font keeps the default typeface. The
	 * same view is returned with its own type, so callers keep a Button or TextView.
	 */
	private <T extends TextView> T styled(T text, String value) {
		text.setText(value);
		if (colour != -1) {
			text.setTextColor(colour);
		}
		if (font != null) {
			text.setTypeface(font.getTypeface());
		}
		return text;
	}
}
