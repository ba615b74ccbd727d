/*
 * Colour value type holding a packed ARGB int, parsed from a string by Color.parseColor.
 * parseColor also accepts some colour names besides the hex forms.
 */
package cynelia.com.occasio.io.types.data.individual;

import android.graphics.Color;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

/**
 * An ARGB colour, written as "#RRGGBB" or "#AARRGGBB".
 */
public class Colour extends Value<Integer> {
    public static final Creator.Data<Colour> CREATOR = new Creator.Of<>(Colour.class, new Creator.Parse<Colour>() {
        @Override
        public Colour from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType, CorruptPrimitive {
            try {
                // "#FF0000" gives 0xFFFF0000: with no alpha written, alpha is full.
                return new Colour(Color.parseColor(_primitive.getString()));
            } catch (IllegalArgumentException e) {
                // parseColor's IllegalArgumentException becomes CorruptPrimitive, so callers see
                // the creator's own error types. Calling getString again cannot fail, because it
                // succeeded before parseColor ran.
                throw new CorruptPrimitive("Not a colour: " + _primitive.getString());
            }
        }
    });

    public Colour(final int _argb) {
        super(_argb);
    }

    public int getColour() {
        return this.mValue;
    }

    public int toInt() {
        return this.mValue;
    }
}
