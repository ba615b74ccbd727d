/*
 * Evaluates a source node and follows a path of member names through its result. Each Type.Member
 * is subscripted with the next name. A Collection is mapped element by element into a
 * StaticGenericCollection, dropping null results. Any other value ends the lookup with null. Every
 * UpdatingType met along the way is added to the updatables, including the final value.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;

import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.StaticGenericCollection;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelUtils;

/**
 * MemberNode - cynelia.com.occasio.scream.nodes
 * <p/>
 * A Node for retrieving members from a data structure.
 *
 */
public class MemberNode extends Node<MemberNode.Definition> {
    public static final String TYPE = "member";
    public static final String TAG = "MemberNode";

    /**
     * The source node, built once from the definition's mNode with the caller's container.
     */
    private final Node mNode;

    private MemberNode(final VariableScopeContainer variableScopeContainer, final Definition definition) {
        super(definition);
        this.mNode = (Node) definition.mNode.construct(variableScopeContainer);
    }

    public static class Definition implements Node.Definition {
        public static Parcelable.Creator<MemberNode.Definition> CREATOR = new Parcelable
                .Creator<MemberNode.Definition>() {
            @Override
            public MemberNode.Definition createFromParcel(final Parcel source) {
                // The node is read before the string array, matching writeToParcel.
                return new MemberNode.Definition(
                        (Node.Definition) ParcelUtils.readParcelable(source, Node.Definition.class),
                        source.createStringArray()
                );
            }

            @Override
            public MemberNode.Definition[] newArray(final int size) {
                return new MemberNode.Definition[size];
            }
        };

        /**
         * Public, so the MemberNode constructor and lookup can read it directly.
         */
        public final Node.Definition mNode;
        public final String[] mMembers;

        public Definition(final JSONObject _node) throws UnknownNodeType, JSONException {
            // The member names are read before the object node. getJSONArray and getJSONObject
            // throw a JSONException when a key is missing.
            final JSONArray membersArray = _node.getJSONArray("members");
            if (membersArray == null) {
                throw new JSONException("The members node was not found or was invalid.");
            }

            final List<String> members = new ArrayList<>();
            for (int i = 0; i < membersArray.length(); ++i) {
                members.add(membersArray.getString(i));
            }
            // The names keep their JSON order. An empty array is allowed, and evaluate then
            // returns the source value unchanged.
            this.mMembers = members.toArray(new String[membersArray.length()]);

            final JSONObject object = _node.getJSONObject("object");
            if (object == null) {
                throw new JSONException("The object node was not found or was invalid.");
            }
            this.mNode = NodeParser.parse(object);
        }

        public Definition(final Node.Definition node,
                          final String... members) {
            this.mNode = node;
            this.mMembers = members;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            ParcelUtils.writeParcelable(dest, flags, this.mNode);
            dest.writeStringArray(this.mMembers);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public Node construct(final VariableScopeContainer variableScopeContainer) {
            return new MemberNode(variableScopeContainer, this);
        }
    }

    @Override
    protected Type.Any evaluate(final IUpdatables _updatables) {
        final Type.Any value = this.mNode.value(_updatables);
        return this.lookup(value, 0, _updatables);
    }

    /**
     * Recursive walk in which i is the index of the next member name to apply. The value is
     * registered before the end check, so the value that is finally returned is registered as
     * well.
     */
    private Type.Any lookup(Type.Any value, int i,
                            final IUpdatables _updatables) {
        if (value instanceof UpdatingType) {
            _updatables.add((UpdatingType) value);
        }

        if (i == this.getDefinition().mMembers.length) {
            return value;
        }

        // Collections are checked before Type.Member, and the recursion keeps the same i, so the
        // name applies to each element. For example, with members ["name"] and three elements of
        // which one yields null, the result holds two values.
        if (value instanceof Collection) {
            final List<Type.Any> in = ((Collection) value).staticValues(_updatables).getValues();

            final List<Type.Any> out = new ArrayList<>();
            for (final Type.Any member : in) {
                final Type.Any fetched = this.lookup(member, i, _updatables);
                if (fetched != null) {
                    out.add(fetched);
                }
            }

            // A nested collection produces a nested StaticGenericCollection rather than being
            // flattened.
            return new StaticGenericCollection<>(out);

        } else if (!(value instanceof Type.Member)) {
            return null;
        }

        final Type.Member object = (Type.Member) value;
        // The current name is resolved against the object with the same updatables, then the walk
        // continues with the next index.
        final Type.Any property = object.subscript(this.getDefinition().mMembers[i], _updatables);

        return this.lookup(property, i + 1, _updatables);
    }
}
