/*
 * Properties for the beacon listener object: beyond the base properties, it reads three values
 * from the definition's property map, namely the beacon collection to watch, an rssi number and a
 * background-listening flag. It registers all three with the base, and init hands these properties
 * to a new BeaconListener bound to the given parent.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

public final class BeaconListenerProperties extends IObjectProperties<BeaconListener> {
	/**
	 * Package-private so BeaconListener can read the beacons and rssi properties directly.
	 */
	final Property mBeacons;
	final Property mRssi;
	private final Property mListenInBackground;

	public BeaconListenerProperties(final ViewObjectDefinition objectDefinition, final VariableScopeContainer variableScope, final IObjectProperties parent) {
		super(objectDefinition, variableScope, parent);

		// Each property is resolved against the given scope from the definition's map under its
		// key.
		mBeacons  = new Property(variableScope, StaticDefinedCollection.constructor(), objectDefinition.getProperties(), "beacons");
		mRssi = new Property(variableScope, Number.CREATOR, objectDefinition.getProperties(), "rssi");
		mListenInBackground = new Property(variableScope, Bool.CREATOR, objectDefinition.getProperties(), "listen_in_background");

		// All three are registered together once built, after the base constructor has registered
		// visibility.
		register(mBeacons, mRssi, mListenInBackground);
	}

	@Override public BeaconListener init(Parent parent) {
		// Each call creates a new listener, which registers itself with the scanner through its
		// rssi applier.
		return new BeaconListener(parent, this);
	}
}
