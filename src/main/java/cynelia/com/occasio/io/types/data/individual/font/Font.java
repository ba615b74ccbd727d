package cynelia.com.occasio.io.types.data.individual.font;

import android.graphics.Typeface;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.data.individual.Value;

/**
 * A font family, by name.
 */
public class Font extends Value<String> {
    public static final Creator.Data<Font> CREATOR = new Creator.Of<>(Font.class, _p -> new Font(_p.getString()));

    public Font(final String _family) {
        super(_family);
    }

    public Typeface getTypeface() {
        return Typeface.create(this.mValue, Typeface.NORMAL);
    }
}
