/*
 * Holds a font family name as a data value: CREATOR reads it from a string primitive, and
 * getTypeface asks the platform for that family in its normal style.
 */
package cynelia.com.occasio.io.types.data.individual.font;

import android.graphics.Typeface;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.io.types.data.individual.Value;

/**
 * A font family, by name.
 */
public class Font extends Value<String> {
    public static final Creator.Data<Font> CREATOR = new Creator.Of<>(Font.class, new Creator.Parse<Font>() {
        @Override
        public Font from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType {
            return new Font(_primitive.getString());
        }
    });

    public Font(final String _family) {
        super(_family);
    }

    public Typeface getTypeface() {
        // Only the normal style is requested, so bold or italic would need another style constant
        // here.
        return Typeface.create(this.mValue, Typeface.NORMAL);
    }
}
