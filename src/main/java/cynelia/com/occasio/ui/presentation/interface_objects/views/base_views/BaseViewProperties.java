/*
 * Base for properties that build a view object. Subclasses supply initBaseView, and the final init
 * routes IOccasioCompatibleProperties.init to it, so view objects of these subclasses are made
 * only through that one method.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.base_views;

import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

/** Properties of an object shown as a view */
public abstract class BaseViewProperties<V extends IOccasioCompatible> extends IObjectProperties<V> implements IOccasioCompatibleProperties<V> {

	public BaseViewProperties(final ViewObjectDefinition definition, final VariableScopeContainer variableScopeContainer, final IObjectProperties parent) {
		super(definition, variableScopeContainer, parent);
	}

	public abstract V initBaseView(Parent parent);

	/**
	 * Final, so a subclass cannot replace init and skip initBaseView.
	 */
	@Override public final V init(Parent parent) {
		return initBaseView(parent);
	}
}
