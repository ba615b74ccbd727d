/*
 * Connects the beacon scanner to the action system. Whenever the rssi property is applied, the
 * listener is removed from and added back to the shared scanner with that value, and destroying
 * the screen removes it again. Beacon appearance and disappearance are turned into the named
 * events "beacon_appear" and "beacon_disappear", each with "Beacon" and "Transit" parameters, and
 * run through performAction. The beacon set to watch comes from the beacons property each time the
 * scanner asks for filters.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener;

import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.property.SingleApplier;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.BeaconSet;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.io.types.data.individual.TStamp;
import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;
import cynelia.com.occasio.ui.LifecycleEvents;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.update_notifications.IUpdatables;

import beacons.BeaconScanner;
import beacons.BeaconScanner.BeaconScannerListener;
import beacons.BeaconScanner.BeaconScannerListener.BeaconFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BeaconListener extends cynelia.com.occasio.ui.presentation.interface_objects.Object<BeaconListenerProperties> implements BeaconScannerListener {
    public static final String TAG = "BeaconListener";
    private final ApplierContainer applierContainer = new ApplierContainer();

    BeaconListener(Parent parent, final BeaconListenerProperties properties) {
        super(parent, properties);
        // Removing before adding means each rssi change re-registers with the new value; a null
        // rssi is passed as Integer.MIN_VALUE.
        applierContainer.apply(properties.mRssi, new SingleApplier<Number>() {
            public void apply(Number rssi) {
                BeaconScanner.getInstance().removeListener(BeaconListener.this);
                BeaconScanner.getInstance().addListener(BeaconListener.this, rssi == null ? Integer.MIN_VALUE : rssi.intValue());
            }
        });
        // The scanner outlives the screen, so the screen's end removes the listener from it.
        parent.getInterfaceFragment().registerLifecycleListener(new LifecycleEvents.LifecycleCallback() {
            // Pause and resume leave the scanner registration unchanged.
            public void onPause() {
            }

            public void onResume() {
            }

            public void onDestroy() {
                BeaconScanner.getInstance().removeListener(BeaconListener.this);
            }
        });
    }

    @Override
    public void beaconDidAppear(Beacon beacon) {
        Map<String, Type.Any<?>> parameters = new HashMap<>();
        // The beacon's uuid, major and minor become a BeaconSet under the name "Beacon", which the
        // event's bindings must list to be passed on.
        parameters.put("Beacon", new BeaconSet(beacon.getUuid(), beacon.getMajor(), beacon.getMinor()));
        // For an appearance, Transit is the current wall-clock time in milliseconds.
        parameters.put("Transit", new TStamp(System.currentTimeMillis()));
        // No listener is given, and whether any action ran is not used.
        getProperties().performAction(this, "beacon_appear", parameters, null);
    }

    @Override
    public void beaconDidDisappear(Beacon beacon, long timeInside, long lastContact, int transmissionCount) {
        Map<String, Type.Any<?>> parameters = new HashMap<>();
        parameters.put("Beacon", new BeaconSet(beacon.getUuid(), beacon.getMajor(), beacon.getMinor()));
        // For a disappearance, Transit carries timeInside rather than the current time.
        parameters.put("Transit", new TStamp(timeInside));
        getProperties().performAction(this, "beacon_disappear", parameters, null);
    }

    @Override
    public Set<BeaconFilter> getBeaconFilters(IUpdatables updatables) {
        // The optional value is cast to StaticDefinedCollection, and its values go into a set of
        // BeaconFilter.
        StaticCollection beacons = (StaticDefinedCollection) getProperties().mBeacons.getOptionalValue(updatables);
        if (beacons != null) {
            return new HashSet<BeaconFilter>(beacons.getValues());
        }
        // An unset beacons property yields an empty filter set.
        return Collections.emptySet();
    }
}
