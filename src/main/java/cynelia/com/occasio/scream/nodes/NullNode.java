/*
 * A node that evaluates to null every time. Its definition has no state, so writeToParcel writes
 * nothing and CREATOR reads nothing back. FunctionNode uses its definition as a placeholder for
 * any argument entry that is not a JSON object, so the positions of later arguments are kept.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

/**
 * NullNode  - cynelia.com.occasio.scream.nodes
 *
 * A node which simply produces a null value.
 * 
 */
public class NullNode extends Node<NullNode.Definition> {
    public static final String TYPE = "null";

    private NullNode(final NullNode.Definition definition) {
        super(definition);
    }

    public static class Definition implements Node.Definition {
        public static Parcelable.Creator<NullNode.Definition> CREATOR = new Parcelable
                .Creator<NullNode.Definition>() {
            public NullNode.Definition createFromParcel(final Parcel source) {
                return new NullNode.Definition();
            }

            public NullNode.Definition[] newArray(final int size) {
                return new NullNode.Definition[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Intentionally empty: with no fields, writing nothing keeps the parcel aligned with a
         * CREATOR that reads nothing.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {

        }

        @Override
        public NullNode construct(final VariableScopeContainer variableScopeContainer) {
            return new NullNode(this);
        }
    }

    @Override
    protected Type.Any evaluate(final IUpdatables _updatables) {
        // The updatables are ignored, so this node adds no dependencies.
        return null;
    }
}
