package cynelia.com.occasio.io.types.data.individual;

import cynelia.com.occasio.io.types.Creator;

public class Text extends BaseText {
    public static final Creator.Data<Text> CREATOR = new Creator.Of<>(Text.class, _p -> new Text(_p.getString()));

    public Text(final String _text) {
        super(_text);
    }
}
