/*
 * Identifies a heard beacon by its uuid, major and minor. Equality and hashing both come from the
 * joined text of the three, so equal beacons hash alike and can key maps and sets.
 */
package cynelia.com.occasio.region.beacon.manager;

/**
 * A beacon heard: its uuid (lower case), major and minor.
 */
public final class Beacon {
    private final String mUuid;
    private final int mMajor;
    private final int mMinor;

    public Beacon(final String _uuid, final int _major, final int _minor) {
        this.mUuid = _uuid;
        this.mMajor = _major;
        this.mMinor = _minor;
    }

    public String getUuid() {
        return this.mUuid;
    }

    public int getMajor() {
        return this.mMajor;
    }

    public int getMinor() {
        return this.mMinor;
    }

    @Override
    public boolean equals(final Object _other) {
        return _other instanceof Beacon && _other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // For example, uuid abc with major 1 and minor 2 gives abc/1/2. Case in the uuid counts,
        // because equals compares these strings exactly.
        return this.mUuid + "/" + this.mMajor + "/" + this.mMinor;
    }
}
