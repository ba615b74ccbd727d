/*
 * Keeps a data type name and a PrimitiveWrapper read from the JSON "type" and "data" properties.
 * On each evaluation it asks that type's Creator.Data to wrap the primitive into a typed value.
 * Only the name and the wrapper go into a parcel; the type is looked up again from the name when
 * the definition is rebuilt. When the primitive does not suit the type, evaluation prints the
 * error and returns null instead of throwing.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.InvalidPrimitive;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.exceptions.CorruptPrimitive;
import cynelia.com.occasio.io.types.exceptions.IncorrectPrimitiveType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import datatypes.DataTypes;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelUtils;

/**
 * LiteralNode - cynelia.com.occasio.scream.nodes
 *
 * A Node to return literal value types to the calling logic blocks.
 * 
 */
public class LiteralNode extends Node<LiteralNode.Definition> {

    public static final String TYPE = "literal";

    private LiteralNode(final LiteralNode.Definition _definition) {
        super(_definition);
    }

    public static class Definition implements Node.Definition {
        public static Parcelable.Creator<LiteralNode.Definition> CREATOR = new Parcelable
                .Creator<LiteralNode.Definition>() {
            public LiteralNode.Definition createFromParcel(final Parcel _source) {
                // The name is read before the value, matching writeToParcel. The Creator.Data is
                // rebuilt by the constructor below.
                final String type = _source.readString();
                final PrimitiveWrapper value = (PrimitiveWrapper) ParcelUtils.readParcelable(_source, PrimitiveWrapper.class);

                return new LiteralNode.Definition(type, value);
            }

            public LiteralNode.Definition[] newArray(final int _size) {
                return new LiteralNode.Definition[_size];
            }
        };

        private final String mDataTypeName;
        /**
         * Derived from mDataTypeName through DataTypes.forName and never parceled itself.
         */
        private final cynelia.com.occasio.io.types.Creator.Data mDataType;
        private final PrimitiveWrapper mValue;

        public Definition(final String _dataTypeName, final PrimitiveWrapper _value) {
            this.mDataTypeName = _dataTypeName;
            this.mDataType = DataTypes.forName(_dataTypeName);
            this.mValue = _value;
        }

        public Definition(final JSONObject _object) throws JSONException {
            this.mDataTypeName = _object.optString("type");
            if (this.mDataTypeName == null) {
                throw new JSONException("Type property not found or is invalid");
            }

            final cynelia.com.occasio.io.types.Creator.Data dataType = DataTypes.forName(this.mDataTypeName);
            // An unknown type name is rejected while parsing, and the message includes the name.
            if (dataType == null) {
                throw new JSONException("Type not found: " + this.mDataTypeName);
            }
            this.mDataType = dataType;

            try {
                // opt returns null when "data" is absent. fromObject decides what is accepted, and
                // its InvalidPrimitive is rethrown as a JSONException.
                this.mValue = PrimitiveWrapper.fromObject(_object.opt("data"));
            } catch (InvalidPrimitive primitive) {
                throw new JSONException("Data property not found or is invalid");
            }
        }

        static cynelia.com.occasio.io.types.Creator.Data getDataType(final LiteralNode.Definition _definition) {
            return _definition.mDataType;
        }

        static PrimitiveWrapper getValue(final LiteralNode.Definition _definition) {
            return _definition.mValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel _dest, final int _flags) {
            _dest.writeString(this.mDataTypeName);
            ParcelUtils.writeParcelable(_dest, _flags, this.mValue);
        }

        @Override
        public Node construct(final VariableScopeContainer variableScopeContainer) {
            return new LiteralNode(this);
        }
    }

    @Override
    protected Type.Any evaluate(final IUpdatables _updatables) {
        try {
            // A new typed value is built from the stored primitive on every evaluation. A type or
            // primitive mismatch is printed and gives null.
            return (Type.Any) Definition.getDataType(getDefinition())
                    .withPrimitive(Definition.getValue(getDefinition()));
        } catch (IncorrectPrimitiveType | CorruptPrimitive e) {
            e.printStackTrace();
            return null;
        }
    }
}
