/*
 * Reads a barcode view's four settings ("data", "format", "color", "max_brightness") from the
 * definition's property nodes. Each setting is bound to the given variable scope and typed by its
 * creator, and all four are registered with the base view properties. When the base asks for the
 * view, this object builds a Barcode from itself.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.barcode;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Colour;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.ui.BarcodeFormat;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

public final class BarcodeProperties extends BaseViewProperties<Barcode> {
	final Property data;
	final Property format;
	final Property color;
	final Property maxBrightness;

	public BarcodeProperties(final ViewObjectDefinition objectDefinition, final VariableScopeContainer variableScope, final IObjectProperties parent) {
		super(objectDefinition, variableScope, parent);

		// Each property looks up its key in the definition's property map and resolves that node
		// against variableScope.
		data = new Property(variableScope, Text.CREATOR, objectDefinition.getProperties(), "data");
		format = new Property(variableScope, BarcodeFormat.CREATOR, objectDefinition.getProperties(), "format");
		color = new Property(variableScope, Colour.CREATOR, objectDefinition.getProperties(), "color");
		maxBrightness = new Property(variableScope, Number.CREATOR, objectDefinition.getProperties(), "max_brightness");

		// The four are registered only after all of them are built, so none is registered unset.
		register(data, format, color, maxBrightness);
	}

	/**
	 * Hands the view this object along with its parent, so the view reaches its settings through
	 * the properties it was made from.
	 */
	@Override public Barcode initBaseView(Parent parent) {
		return new Barcode(parent, this);
	}
}
