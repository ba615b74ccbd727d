/*
 * Drives a BeaconListener through Robolectric's shadow Bluetooth LE scanner. Fake scan results are
 * fed to the scan callback the listener registered. The listener watches three beacon patterns,
 * with the signal threshold held in the scope variable rssi. Its appear and disappear actions
 * scroll a Probe found by its name p, and the Probe counts each scroll. The tests check signal
 * threshold changes, pattern matching, the disappear timeout and its reported numbers, and that a
 * destroyed screen stops reacting.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.beacon_listener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.*;
import android.os.*;
import cynelia.com.occasio.io.types.data.individual.*;
import cynelia.com.occasio.io.types.data.individual.Number;
import cynelia.com.occasio.javascript.action_bridges.Scroll;
import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.*;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.*;
import java.time.Duration;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeaconListenerTest {
    /**
     * Each test appends one more digit to this prefix, forming a beacon UUID.
     */
    static final String U = "00000000-0000-0000-0000-00000000000";
    // counts actions run, each enabled once Beacon/Transit is bound
    static class Probe extends IObjectProperties implements Scroll.Scrollable {
        int n;
        Probe(VariableScopeContainer s) throws Exception { super(new ViewObjectDefinition(new JSONObject("{kind:x,name:p}")), s, null); }
        public BeaconListener init(Parent p) { return null; }
        public void scrollToTop() { n++; }
    }
    /**
     * The scope starts with Beacon and Transit false and a threshold of -80.
     */
    VariableScope scope = new VariableScope(null, Map.of("Beacon", new Bool(false), "Transit", new Bool(false), "rssi", new Number(-80)));
    Probe probe;
    InterfaceFragment screen = new InterfaceFragment();
    static ScanCallback radio;
    List<?> kept;

    @Before public void listen() throws Exception {
        VariableScopeContainer c = new VariableScopeContainer.Immutable(scope);
        probe = new Probe(c);
        // replaceAll turns each $name into a call to the built-in "variable", so $p, $Beacon,
        // $Transit and $rssi read the shared scope.
        new BeaconListener(screen, (BeaconListenerProperties) new ViewObjectDefinition(new JSONObject(("{kind:beacon_listener,properties:{beacons:{node:literal,type:collection,data:[{type:beacon,data:{uuid:'" + U + "2',major:1}},"
                + "{type:beacon,data:{uuid:'" + U + "3',minor:3}},{type:beacon,data:{uuid:'" + U + "4',major:2}}]},rssi:$rssi},actions:{beacon_appear:[{action:scroll_to_top,enabled:$Beacon,target:$p}],"
                + "beacon_disappear:[{action:scroll_to_top,enabled:$Transit,target:$p}]},action_bindings:{beacon_appear:{Beacon:0},beacon_disappear:{Transit:0}}}")
                .replaceAll("\\$(\\w+)", "{node:function,name:variable,args:[{node:literal,type:text,data:$1}]}"))).init(c, null)) {
            // The override keeps the arguments of the last disappear callback so a test can assert
            // them. It still calls super, so the action keeps running.
            public void beaconDidDisappear(Beacon b, long in, long last, int n) { super.beaconDidDisappear(b, in, last, n); kept = List.of(in, last, n); }
        };
        // Takes the callback the listener registered with the shadow scanner, so hear can deliver
        // scan results straight to it.
        radio = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    // radio hears U + id, major 1
    static void hear(int id, int minor, int rssi) {
        // id and minor are written into the frame, while rssi goes to the ScanResult as its signal
        // strength.
        byte[] f = {26, -1, 76, 0, 2, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) id, 0, 1, 0, (byte) minor, -59};
        radio.onScanResult(1, new ScanResult(null, ScanRecord.parseFromBytes(f), rssi, 0));
    }
    /**
     * Advances the main looper's clock by s seconds and runs whatever falls due in that time.
     */
    static void idle(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }

    @Test public void newRssiReregisters() {
        hear(2, 1, -70);
        scope.setVariableValueForName("rssi", new Number(-60));
        idle(0);
        hear(2, 1, -70);
        // After the threshold rises to -60, the count stays at one across both -70 hearings.
        assertEquals(1, probe.n);
        hear(2, 1, -60);
        // A -60 hearing meets the raised threshold and runs the action a second time.
        assertEquals(2, probe.n);
    }

    @Test public void appearsWithBeaconBound() {
        // U3 only matches minor 3, and a signal of exactly -80 is enough to pass the -80
        // threshold.
        hear(3, 3, -80);
        assertEquals(1, probe.n);
    }

    @Test public void disappearsAfterTimeout() {
        hear(2, 2, -70);
        idle(1);
        hear(2, 2, -70);
        idle(10);
        assertEquals(2, probe.n);
        // 1000 matches the one second idled between the two hearings. The second value is the
        // clock at the last hearing, ten seconds before now, and 2 is the number of hearings.
        assertEquals(List.of(1000L, SystemClock.elapsedRealtime() - 10000, 2), kept);
    }

    @Test public void aClosedScreensListenerHearsNothing() {
        screen.onDestroyView();
        hear(2, 1, -70);
        assertEquals(0, probe.n);
    }

    @Test public void unmatchedOrWeakDoNothing() {
        // No action runs for any of these hearings. U5 is not watched, U4 is watched only with
        // major 2, U3 wants minor 3, and -81 falls below the -80 threshold.
        hear(5, 1, -50);
        hear(4, 1, -50);
        hear(3, 4, -50);
        hear(2, 4, -81);
        assertEquals(0, probe.n);
    }
}
