/*
 * Turns a payment control's declared properties into a FrameLayout that hosts a
 * PaymentControlFragment. The constructor binds each property key to a typed Property in the
 * variable scope. It also queues an applier that publishes this object under the name
 * "payment_control". initBaseContainer later reads those property values, writes or clears the
 * user details in the shared UserDetail singleton, and picks the order or order-upgrade collection
 * from the endpoint value. It then adds the fragment to the new container through the parent's
 * modal fragment.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.payment_control;

import android.view.View;

import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.BaseText;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Enumeration;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.font.Font;
import cynelia.com.occasio.payments.data.order.OrderInformation;
import cynelia.com.occasio.payments.data.user.UserDetail;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;
import cynelia.com.occasio.ui.presentation.ObjectReference;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.controls.base_container.BaseContainerProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

public class PaymentControlProperties extends BaseContainerProperties<FrameLayout<PaymentControlProperties>> {
	/**
	 * Keys looked up in the object definition's properties; ORDER_UPGRADE also doubles as the
	 * endpoint value that switches to the upgrade collection.
	 */
	private static final String USER_EMAIL_ADDRESS = "user_email_address";
	private static final String USER_FULL_NAME = "user_full_name";
	private static final String PAYMENT_PROVIDERS = "payment_providers";
	private static final String COLOR = "color";
	private static final String ORDER = "order";
	private static final String ORDER_UPGRADE = "order_upgrade";
	private static final String STYLE = "style";
	private static final String BACKGROUND_STYLE = "background_style";
	private static final String ENDPOINT = "endpoint";
	private static final String PRODUCT_COLLECTION = "product_collection";
	private static final String ORDER_ID = "order_id";
	private static final String FONT = "font";

	/**
	 * Holds the applier set up in the constructor, which needs an IUpdatables to reach the right
	 * variable scope.
	 */
	private final ApplierContainer applierContainer = new ApplierContainer();
	private final Property paymentProviderNames;
	private final Property color;
	private final Property order;
	private final Property orderUpgrade;
	private final Property style;
	private final Property backgroundStyle;
	private final Property userEmailAddress;
	private final Property userFullName;
	private final Property endpoint;
	private final Property productCollection;
	private final Property orderId;
	private final Property font;

	public PaymentControlProperties(ViewObjectDefinition objectDefinition, final VariableScopeContainer variableScopeContainer, IObjectProperties objectProperties) {
		super(objectDefinition, variableScopeContainer, objectProperties);
		// Each Property pairs a key with a creator that decides the value's type, so later
		// getValue() results are cast to that matching type.
		paymentProviderNames = new Property(variableScopeContainer, StaticDefinedCollection.constructor(), objectDefinition.getProperties(), PAYMENT_PROVIDERS);
		color = new Property(variableScopeContainer, Colour.CREATOR, objectDefinition.getProperties(), COLOR);
		order = new Property(variableScopeContainer, StaticDefinedCollection.constructor(), objectDefinition.getProperties(), ORDER);
		orderUpgrade = new Property(variableScopeContainer, StaticDefinedCollection.constructor(), objectDefinition.getProperties(), ORDER_UPGRADE);
		style = new Property(variableScopeContainer, Enumeration.CREATOR, objectDefinition.getProperties(), STYLE);
		backgroundStyle = new Property(variableScopeContainer, Enumeration.CREATOR, objectDefinition.getProperties(), BACKGROUND_STYLE);
		userEmailAddress = new Property(variableScopeContainer, Text.CREATOR, objectDefinition.getProperties(), USER_EMAIL_ADDRESS);
		userFullName = new Property(variableScopeContainer, Text.CREATOR, objectDefinition.getProperties(), USER_FULL_NAME);
		endpoint = new Property(variableScopeContainer, Enumeration.CREATOR, objectDefinition.getProperties(), ENDPOINT);
		productCollection = new Property(variableScopeContainer, cynelia.com.occasio.io.types.data.individual.Number.CREATOR, objectDefinition.getProperties(), PRODUCT_COLLECTION);
		orderId = new Property(variableScopeContainer, Text.CREATOR, objectDefinition.getProperties(), ORDER_ID);
		font = new Property(variableScopeContainer, Font.CREATOR, objectDefinition.getProperties(), FONT);
		// Only nine of the twelve properties are passed to register; color, orderId and font are
		// read directly when the container is built.
		register(paymentProviderNames, order, style, backgroundStyle, userEmailAddress, userFullName, orderUpgrade, endpoint, productCollection);

		// The applier stores an ObjectReference to this instance as "payment_control" in the
		// variable scope resolved for the given IUpdatables, making this object reachable by that
		// name there.
		applierContainer.apply(new AbstractApplier() {
			@Override
			public void apply(ApplierContainer applierContainer, IUpdatables iUpdatables) {
				variableScopeContainer.getVariableScope(iUpdatables).setVariableValueForName("payment_control", new ObjectReference(PaymentControlProperties.this));
			}
		});
	}

	/**
	 * Exposes the raw Property rather than its text, so callers read the current value themselves.
	 */
	public Property getUserEmailAddress() {
		return userEmailAddress;
	}

	public Property getUserFullName() {
		return userFullName;
	}

	@Override
	public FrameLayout<PaymentControlProperties> initBaseContainer(Parent parent) {
		FrameLayout<PaymentControlProperties> base = new FrameLayout<>(parent, this);
		// A freshly generated id gives the fragment transaction below a distinct container to
		// attach into.
		base.setId(View.generateViewId());
		final String endpoint = this.endpoint.getValue() == null ? null : ((Enumeration) this.endpoint.getValue()).getStringValue();
		// For example, an endpoint value of "order_upgrade" selects the orderUpgrade collection,
		// while any other value, or no endpoint at all, falls back to order.
		StaticDefinedCollection orderCollection = endpoint != null && endpoint.equals(ORDER_UPGRADE) ? (StaticDefinedCollection) orderUpgrade.getValue() : (StaticDefinedCollection) order.getValue();
		final String style = this.style.getValue() == null ? null : ((Enumeration) this.style.getValue()).getStringValue();
		final String backgroundStyle = this.backgroundStyle.getValue() == null ? null : ((Enumeration) this.backgroundStyle.getValue()).getStringValue();
		// set user data
		final BaseText rawUserEmailAddress = (Text)userEmailAddress.getValue();
		final String userEmailAddressValue = rawUserEmailAddress != null ? rawUserEmailAddress.getText() : null;
		final BaseText rawUserFullName = (Text)userFullName.getValue();
		final String userFullNameValue = rawUserFullName != null ? rawUserFullName.getText() : null;
		// Both the email and the full name must be present to set user data; if either is missing,
		// the singleton is cleared so no earlier user's details remain.
		if (userEmailAddressValue != null && userFullNameValue != null) {
			UserDetail.getInstance().setUserData(userEmailAddressValue, userFullNameValue);
		} else {
			UserDetail.getInstance().clear();
		}

		// -1 is passed on when no colour is set.
		final int color = this.color.getValue() == null ? -1 : ((Colour) this.color.getValue()).getColour();
		// The Number is narrowed with intValue(), and -1 stands in when no product collection is
		// given.
		final int productId = productCollection.getValue() == null ? -1 : ((cynelia.com.occasio.io.types.data.individual.Number)productCollection.getValue()).intValue();
		final String orderId = this.orderId.getValue() == null ? null : ((Text)this.orderId.getValue()).getText();
		final Font font = this.font.getValue() == null ? null : (Font)this.font.getValue();
		// OrderInformation bundles the chosen order collection, the provider names' values, the
		// product id and the order id. Style, background style, colour and font go to the fragment
		// as separate arguments.
		PaymentControlFragment fragmentToUse = PaymentControlFragment.newInstance(new OrderInformation(orderCollection, ((StaticDefinedCollection)paymentProviderNames.getValue()).getValues(), productId, orderId), style, backgroundStyle, color, font);
		// commit() schedules the transaction rather than running it at once, so the container is
		// returned before the fragment is attached to it.
		parent.getModalFragment().getChildFragmentManager().beginTransaction().add(base.getId(), fragmentToUse).commit();
		return base;
	}

	@Override
	public IOccasioCompatibleProperties<?> getViewConstructor(IOccasioCompatible iOccasioCompatible) {
		// No view constructor is supplied for any argument.
		return null;
	}
}
