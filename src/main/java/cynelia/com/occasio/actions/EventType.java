package cynelia.com.occasio.actions;

/**
 * What happened to an object, as the key of its actions.
 */
public abstract class EventType {
    private final String mName;

    protected EventType(final String _name) {
        this.mName = _name;
    }

    /** An event by its name in the definition */
    public static final class Named extends EventType {
        public Named(final String _name) {
            super(_name);
        }
    }

    @Override
    public boolean equals(final Object _other) {
        return _other instanceof EventType && ((EventType) _other).mName.equals(this.mName);
    }

    @Override
    public int hashCode() {
        return this.mName.hashCode();
    }

    @Override
    public String toString() {
        return this.mName;
    }
}
