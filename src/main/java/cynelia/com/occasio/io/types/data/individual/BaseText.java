package cynelia.com.occasio.io.types.data.individual;

/**
 * A value that reads as text.
 */
public abstract class BaseText extends Value<String> {
    protected BaseText(final String _text) {
        super(_text);
    }

    public String getText() {
        return this.mValue;
    }
}
