/*
 * Holds a string key and a map of token names to node definitions read from JSON. Constructing the
 * node builds each token node against the container. On every evaluation, each token node is
 * evaluated, only Text results are kept as values, and the key is passed with the token map to
 * BaseOccasioApplication.getData. The definition writes the key and then the map to a parcel, and
 * CREATOR reads them back in the same order.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.Constructables;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelUtils;

/**
 * LocalizableTokens - cynelia.com.occasio.scream.nodes
 *
 * A Node to evaluate tokens inside localizable strings and return the result to the calling logic blocks.
 * 
 */
public class LocalizableTokens extends Node<LocalizableTokens.Definition> {
    public static final String TYPE = "localizable_tokens";

    /**
     * Maps each token name to its constructed node; built once by Constructables.constructMap from
     * the definition's map.
     */
    private final Map<String, Node> mTokens;

    private LocalizableTokens(final VariableScopeContainer variableScopeContainer,
                              final Definition _definition) {
        super(_definition);
        this.mTokens = Constructables.constructMap(
                variableScopeContainer,
                Definition.getTokens(_definition));
    }

    public static class Definition implements Node.Definition {
        public static Parcelable.Creator<LocalizableTokens.Definition> CREATOR = new Parcelable
                .Creator<LocalizableTokens.Definition>() {
            public LocalizableTokens.Definition createFromParcel(final Parcel source) {
                // The key is read before the map, matching writeToParcel.
                return new LocalizableTokens.Definition(
                        source.readString(),
                        ParcelUtils.readMap(source, Node.Definition.class));
            }

            public LocalizableTokens.Definition[] newArray(final int size) {
                return new LocalizableTokens.Definition[size];
            }
        };

        private final String mKey;
        private final Map<String, Node.Definition> mTokens;

        public Definition(final JSONObject _object) throws UnknownNodeType, JSONException {
            this.mKey = _object.getString("key");

            // "tokens" must be a JSON object, and each of its values must be a node object. Any
            // JSONException or UnknownNodeType on a single token aborts the whole definition.
            final JSONObject tokensJSON = _object.getJSONObject("tokens");
            final Iterator<String> keys = tokensJSON.keys();
            this.mTokens = new HashMap<>();

            while (keys.hasNext()) {
                final String key = keys.next();
                final JSONObject tokenJSON = tokensJSON.getJSONObject(key);
                final Node.Definition token = NodeParser.parse(tokenJSON);
                this.mTokens.put(key, token);
            }
        }

        /**
         * Stores the given map directly; CREATOR uses this constructor with the map read from the
         * parcel.
         */
        public Definition(final String _key, final Map<String, Node.Definition> _tokens) {
            this.mKey = _key;
            this.mTokens = _tokens;
        }

        static String getKey(final LocalizableTokens.Definition _definition) {
            return _definition.mKey;
        }

        /**
         * Returns the stored map as a raw Map for constructMap.
         */
        static Map getTokens(final LocalizableTokens.Definition _definition) {
            return _definition.mTokens;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel _dest, final int _flags) {
            _dest.writeString(this.mKey);
            ParcelUtils.writeMap(_dest, this.mTokens);
        }

        @Override
        public Node construct(final VariableScopeContainer variableScopeContainer) {
            return new LocalizableTokens(variableScopeContainer, this);
        }
    }

    @Override
    protected Type.Any evaluate(final IUpdatables _updatables) {
        try {
            final Map<String, Text> tokens = new HashMap<>();
            // Every token node is evaluated on each call with the same updatables, so its
            // dependencies are recorded.
            for (final Map.Entry<String, Node> entry : this.mTokens.entrySet()) {
                final Type.Any value = entry.getValue().value(_updatables);
                // A result that is not Text, including null, is stored as a null entry rather than
                // left out. For example, a token "n" that evaluates to a number still appears in
                // the map, as "n" mapped to null.
                final Text text = (value instanceof Text) ? (Text) value : null;
                tokens.put(entry.getKey(), text);
            }
            return BaseOccasioApplication.getData(Definition.getKey(getDefinition()), tokens);
        } catch (IncorrectPrimitiveType | CorruptPrimitive e) {
            e.printStackTrace();
            return null;
        }
    }
}
