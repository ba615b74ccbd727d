/*
 * Reads the bundled definition asset once, in onCreate, and keeps it in a static field that
 * getData reads localizable strings from. Before onCreate runs the definition is an empty object,
 * so every key gives null. A missing or malformed asset stops start-up with an
 * IllegalStateException.
 */
package cynelia.com.occasio;

import android.app.Application;
import android.content.Context;

import cynelia.com.occasio.io.types.InvalidPrimitive;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app: it loads the bundled app definition (its localizable strings and its screen).
 */
public class BaseOccasioApplication extends Application {
    private static final String DEFINITION_ASSET = "app.json";
    /**
     * Starts as an empty object, so static readers called before onCreate find no strings instead
     * of hitting null.
     */
    private static JSONObject sDefinition = new JSONObject();

    @Override
    public void onCreate() {
        super.onCreate();
        sDefinition = loadDefinition(this);
    }

    private static JSONObject loadDefinition(final Context _context) {
        // try-with-resources closes the asset stream whether reading and parsing succeed or fail.
        try (InputStream in = _context.getAssets().open(DEFINITION_ASSET)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The app definition cannot be read", e);
        }
    }

    public static JSONObject getDefinition() {
        return sDefinition;
    }

    /**
     * The localizable string under the key, or null when there is none.
     */
    public static Type.Any getData(final String _key) throws IncorrectPrimitiveType, CorruptPrimitive {
        return getData(_key, Collections.<String, Text>emptyMap());
    }

    /**
     * The localizable string under the key with each "{token}" replaced by the token's text (a
     * null text by nothing).
     */
    public static Type.Any getData(final String _key, final Map<String, Text> _tokens)
            throws IncorrectPrimitiveType, CorruptPrimitive {
        // A definition without a "strings" object, or a key absent from it, gives null rather than
        // an exception.
        final JSONObject strings = sDefinition.optJSONObject("strings");
        final Object raw = strings == null ? null : strings.opt(_key);
        if (raw == null) {
            return null;
        }
        String text;
        try {
            // The raw JSON value goes through PrimitiveWrapper and Text's creator. A number raises
            // IncorrectPrimitiveType, and a JSON null, which PrimitiveWrapper cannot hold, becomes
            // CorruptPrimitive.
            text = Text.CREATOR.withPrimitive(PrimitiveWrapper.fromObject(raw)).getText();
        } catch (InvalidPrimitive e) {
            throw new CorruptPrimitive(e.getMessage());
        }
        for (final Map.Entry<String, Text> token : _tokens.entrySet()) {
            final Text value = token.getValue();
            // Tokens are replaced in the map's iteration order, so inserted text containing
            // another "{token}" may itself be replaced. Example: "Hi {who}" with who → "there"
            // gives "Hi there"; a token not in the string changes nothing.
            text = text.replace("{" + token.getKey() + "}", value == null ? "" : value.getText());
        }
        return new Text(text);
    }
}
