/*
 * Text value type, built only from a JSON string, whose text is read through BaseText.getText.
 */
package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

public class Text extends BaseText {
    public static final Creator.Data<Text> CREATOR = new Creator.Of<>(Text.class, new Creator.Parse<Text>() {
        @Override
        public Text from(final PrimitiveWrapper _primitive) throws IncorrectPrimitiveType {
            // getString throws IncorrectPrimitiveType for a number or boolean, so 5 is not read as
            // "5".
            return new Text(_primitive.getString());
        }
    });

    public Text(final String _text) {
        super(_text);
    }
}
