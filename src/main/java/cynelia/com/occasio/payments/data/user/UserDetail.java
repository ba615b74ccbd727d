/*
 * Keeps the paying user's email and full name in one process-wide instance that payment code reads
 * and writes. Both values are null until setUserData runs, and they are null again after clear.
 */
package cynelia.com.occasio.payments.data.user;

/**
 * The paying user's details, shared by the app's payment controls.
 */
public final class UserDetail {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final UserDetail INSTANCE = new UserDetail();
    private String mEmailAddress;
    private String mFullName;

    private UserDetail() {
    }

    public static UserDetail getInstance() {
        return INSTANCE;
    }

    public void setUserData(final String _emailAddress, final String _fullName) {
        this.mEmailAddress = _emailAddress;
        this.mFullName = _fullName;
    }

    public void clear() {
        setUserData(null, null);
    }

    public String getEmailAddress() {
        return this.mEmailAddress;
    }

    public String getFullName() {
        return this.mFullName;
    }
}
