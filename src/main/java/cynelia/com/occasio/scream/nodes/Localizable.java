/*
 * Holds a single string key read from the JSON "key" property, and on each evaluation returns
 * whatever BaseOccasioApplication.getData gives for that key. Only the key is written to a parcel.
 * If the lookup throws IncorrectPrimitiveType or CorruptPrimitive, the exception is printed and
 * the node evaluates to null.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Localizable - cynelia.com.occasio.scream.nodes
 *
 * A Node to return localizable String values to the calling logic blocks.
 * 
 */
public class Localizable extends Node<Localizable.Definition> {
    public static final String TYPE = "localizable";

    private Localizable(final Localizable.Definition _definition) {
        super(_definition);
    }

    public static class Definition implements Node.Definition {
        public static Parcelable.Creator<Localizable.Definition> CREATOR = new Parcelable
                .Creator<Localizable.Definition>() {
            public Localizable.Definition createFromParcel(final Parcel _source) {
                return new Localizable.Definition(
                        _source.readString());
            }

            public Localizable.Definition[] newArray(final int _size) {
                return new Localizable.Definition[_size];
            }
        };

        private final String mKey;

        public Definition(final JSONObject _object) throws JSONException {
            // getString throws a JSONException when "key" is absent, so a definition always has a
            // key when it comes from JSON.
            this.mKey = _object.getString("key");
        }

        public Definition(final String _key) {
            this.mKey = _key;
        }

        static String getKey(final Localizable.Definition _definition) {
            return _definition.mKey;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.mKey);
        }

        @Override
        public Node construct(final VariableScopeContainer variableScopeContainer) {
            // No container is needed, because the key is the node's only state.
            return new Localizable(this);
        }
    }

    @Override
    protected Type.Any evaluate(final IUpdatables updatables) {
        try {
            // The lookup is repeated on every evaluation. Nothing is added to the updatables here.
            return BaseOccasioApplication.getData(Definition.getKey(getDefinition()));
        } catch (IncorrectPrimitiveType | CorruptPrimitive e) {
            e.printStackTrace();
            return null;
        }
    }
}
