package beacons;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cynelia.com.occasio.region.beacon.manager.Beacon;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Scans for iBeacons over Bluetooth LE while it has listeners. A beacon appears to a listener once
 * it matches one of the listener's filters at or above the listener's rssi, and disappears when it
 * has not been heard for TIMEOUT.
 */
public final class BeaconScanner {
    static final long TIMEOUT = 10000;
    private static final BeaconScanner INSTANCE = new BeaconScanner();

    public interface BeaconScannerListener {
        void beaconDidAppear(Beacon beacon);

        void beaconDidDisappear(Beacon beacon, long timeInside, long lastContact, int transmissionCount);

        Set<BeaconFilter> getBeaconFilters(IUpdatables updatables);

        interface BeaconFilter {
            boolean matches(Beacon beacon);
        }
    }

    /** A beacon in range: first seen, last contact (elapsed realtime) and transmissions heard */
    private final class Sighting implements Runnable {
        private final Beacon mBeacon;
        private final long mFirstSeen = SystemClock.elapsedRealtime();
        private long mLastContact;
        private int mTransmissions;
        private final Set<BeaconScannerListener> mAppeared = new HashSet<>();

        Sighting(final Beacon _beacon) {
            this.mBeacon = _beacon;
        }

        /** Not heard for TIMEOUT */
        @Override
        public void run() {
            mSightings.remove(this.mBeacon);
            for (final BeaconScannerListener listener : this.mAppeared) {
                listener.beaconDidDisappear(this.mBeacon, this.mLastContact - this.mFirstSeen, this.mLastContact, this.mTransmissions);
            }
        }
    }

    private final Map<BeaconScannerListener, Integer> mListeners = new HashMap<>();
    private final Map<Beacon, Sighting> mSightings = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner mScanner;

    private final ScanCallback mCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int _callbackType, final ScanResult _result) {
            // iBeacon frame: Apple's data 0x02 0x15, uuid (16 bytes), major, minor, tx power
            final byte[] data = _result.getScanRecord() == null ? null : _result.getScanRecord().getManufacturerSpecificData(0x004C);
            if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
                return;
            }
            final ByteBuffer frame = ByteBuffer.wrap(data, 2, 20);
            final Beacon beacon = new Beacon(new UUID(frame.getLong(), frame.getLong()).toString(),
                    frame.getShort() & 0xFFFF, frame.getShort() & 0xFFFF);
            Sighting sighting = mSightings.get(beacon);
            if (sighting == null) {
                sighting = new Sighting(beacon);
                mSightings.put(beacon, sighting);
            }
            sighting.mLastContact = SystemClock.elapsedRealtime();
            sighting.mTransmissions++;
            mHandler.removeCallbacks(sighting);
            mHandler.postDelayed(sighting, TIMEOUT);
            for (final Map.Entry<BeaconScannerListener, Integer> entry : mListeners.entrySet()) {
                final BeaconScannerListener listener = entry.getKey();
                if (_result.getRssi() >= entry.getValue() && !sighting.mAppeared.contains(listener)
                        && matches(listener.getBeaconFilters(DefaultUpdatables.INSTANCE), beacon)) {
                    sighting.mAppeared.add(listener);
                    listener.beaconDidAppear(beacon);
                }
            }
        }
    };

    private static boolean matches(final Set<BeaconScannerListener.BeaconFilter> _filters, final Beacon _beacon) {
        for (final BeaconScannerListener.BeaconFilter filter : _filters) {
            if (filter.matches(_beacon)) {
                return true;
            }
        }
        return false;
    }

    private BeaconScanner() {
    }

    public static BeaconScanner getInstance() {
        return INSTANCE;
    }

    /**
     * Beacons at or above the rssi may appear to the listener; scanning starts with the first one.
     */
    public void addListener(final BeaconScannerListener _listener, final int _rssi) {
        this.mListeners.put(_listener, _rssi);
        // the adapter's scanner is null while Bluetooth is off, and new after it is turned on again
        final BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null && scanner != this.mScanner) {
            this.mScanner = scanner;
            scanner.startScan(this.mCallback);
        }
    }

    /**
     * The listener hears nothing more, and its beacons may appear to it again once it is added
     * again; scanning stops with the last one.
     */
    public void removeListener(final BeaconScannerListener _listener) {
        this.mListeners.remove(_listener);
        for (final Sighting sighting : this.mSightings.values()) {
            sighting.mAppeared.remove(_listener);
        }
        if (this.mListeners.isEmpty() && this.mScanner != null) {
            this.mScanner.stopScan(this.mCallback);
            this.mScanner = null;
        }
    }
}
