/*
 * Builds beacon filters from definition maps and matches scanned beacons against them. The uuid is
 * lower-cased on construction, and major and minor may each be null to match any value. The three
 * parts are stored as one list, so Value's equality and hash cover all of them.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.region.beacon.manager.Beacon;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import beacons.BeaconScanner.BeaconScannerListener.BeaconFilter;

/**
 * A beacon, or a set of them: a uuid, with major and minor optional (null matches any).
 * Written as {"uuid": "...", "major": 1, "minor": 2}.
 */
public class BeaconSet extends Value<List<Object>> implements BeaconFilter {
    public static final Creator.Data<BeaconSet> CREATOR = new Creator.Of<>(BeaconSet.class, new Creator.Parse<BeaconSet>() {
        @Override
        public BeaconSet from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType {
            final Map<String, PrimitiveWrapper> map = _primitive.getMap();
            // A map without "uuid" is rejected here. A uuid whose value is not a string fails in
            // getString instead.
            if (!map.containsKey("uuid")) {
                throw new IncorrectPrimitiveType("A beacon needs a uuid");
            }
            return new BeaconSet(map.get("uuid").getString(), optInt(map.get("major")), optInt(map.get("minor")));
        }
    });

    public BeaconSet(final String _uuid, final Integer _major, final Integer _minor) {
        // matches compares uuids with equals, so case must agree. UUID.toString, which
        // BeaconScanner uses, gives lower case.
        super(Arrays.<Object>asList(_uuid == null ? null : _uuid.toLowerCase(), _major, _minor));
    }

    private static Integer optInt(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType {
        // An absent key gives null, meaning any value matches. A number is truncated to an int,
        // e.g. 1.9 gives 1.
        return _primitive == null ? null : (int) _primitive.getNumber();
    }

    public String getUuid() {
        return (String) this.mValue.get(0);
    }

    public Integer getMajor() {
        return (Integer) this.mValue.get(1);
    }

    public Integer getMinor() {
        return (Integer) this.mValue.get(2);
    }

    /**
     * The beacon has the uuid, and the major and minor that are given.
     */
    @Override
    public boolean matches(final Beacon _beacon) {
        // For example, a filter with uuid u and major 1 matches u/1/5 and u/1/7 but not u/2/5.
        return _beacon.getUuid().equals(getUuid()) && (getMajor() == null || getMajor() == _beacon.getMajor())
                && (getMinor() == null || getMinor() == _beacon.getMinor());
    }
}
