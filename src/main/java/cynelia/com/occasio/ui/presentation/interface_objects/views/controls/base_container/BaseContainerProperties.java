/*
 * Base for the properties of container objects. init is final and forwards to initBaseContainer,
 * so every container is built there. Each subclass must also say, through getViewConstructor,
 * which view properties go with a given compatible view.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.base_container;

import cynelia.com.occasio.ui.presentation.interface_objects.IObject;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

/** Properties of an object whose view is a container for other content */
public abstract class BaseContainerProperties<B extends IObject> extends IObjectProperties<B> {

	public BaseContainerProperties(final ViewObjectDefinition definition, final VariableScopeContainer variableScopeContainer, final IObjectProperties parent) {
		super(definition, variableScopeContainer, parent);
	}

	/**
	 * Builds the container view under the parent; init is the only caller here.
	 */
	public abstract B initBaseContainer(Parent parent);

	/**
	 * Maps a compatible view to the properties that construct it; the mapping is left to each
	 * subclass.
	 */
	public abstract IOccasioCompatibleProperties<?> getViewConstructor(IOccasioCompatible iOccasioCompatible);

	/**
	 * Final, so a subclass cannot bypass initBaseContainer by overriding init.
	 */
	@Override public final B init(Parent parent) {
		return initBaseContainer(parent);
	}
}
