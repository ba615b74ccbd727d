/*
 * Turns a JSON "function" node into a parcelable definition that holds its argument node
 * definitions and one implementation definition, then builds a live node from it against a
 * VariableScopeContainer. On each evaluation the node gets the variable scope for the given
 * updatables and asks its implementation for a Callable. It activates that Callable the first time
 * one is found, then executes it with the argument nodes wrapped in NodeFunctionArguments. A named
 * implementation looks its function up once through ScreamFunctionFactory. An expression
 * implementation evaluates a node on every call and uses the result only when it is a Callable.
 */
package cynelia.com.occasio.scream.nodes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull;
import cynelia.com.occasio.scream.exceptions.nodes.UnknownNodeType;
import cynelia.com.occasio.scream.functions.Callable;
import cynelia.com.occasio.scream.functions.NodeFunctionArguments;
import cynelia.com.occasio.scream.functions.interfaces.ScreamFunctionFactory;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.Constructables;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelUtils;

/**
 * FunctionNode - cynelia.com.occasio.scream.nodes
 * 
 * A Node implementation for calling a Scream function.
 * 
 */
public class FunctionNode extends Node<FunctionNode.Definition> {
    private static final String TAG = "FunctionNode";
    public static final String TYPE = "function";

    /**
     * Argument nodes are built in the same order as the JSON "args" array. They are handed to
     * NodeFunctionArguments as nodes, not as values already computed.
     */
    private final List<Node> mArguments;
    private final VariableScopeContainer variableScopeContainer;
    private final Implementation mImplementation;

    /**
     * Flag kept per node, not per Callable. It is set the first time evaluate finds a non-null
     * Callable and is never cleared, so activateFunction runs at most once for each FunctionNode.
     */
    private boolean mFunctionActive;

    public static class Definition implements Node.Definition {
        public static Parcelable.Creator<FunctionNode.Definition> CREATOR = new Parcelable.Creator<FunctionNode.Definition>() {
            public FunctionNode.Definition createFromParcel(final Parcel _source) {
                // The arguments are read before the implementation because writeToParcel writes
                // them in that order; swapping either side would misread the parcel.
                final List<Node.Definition> arguments = ParcelUtils.readList(_source, Node.Definition.class);
                final FunctionNode.Implementation.Definition implementation =
                        (FunctionNode.Implementation.Definition) ParcelUtils.readParcelable(
                                _source, FunctionNode.Implementation.Definition.class);

                return new FunctionNode.Definition(arguments, implementation);
            }

            public FunctionNode.Definition[] newArray(final int _size) {
                return new FunctionNode.Definition[_size];
            }
        };

        private final List<Node.Definition> mArguments;
        private final FunctionNode.Implementation.Definition mImplementationDefinition;

        /**
         * The "args" array is required. The second flag is passed unchanged as the second argument
         * of Function.Definition, and the expression branch does not use it.
         */
        public Definition(final JSONObject _object, final boolean _allowCustomFunctions)
            throws UnknownNodeType, JSONException {

            final JSONArray arguments = _object.getJSONArray("args");
            if (arguments == null) {
                throw new JSONException("Arguments property missing or invalid.");
            }

            this.mArguments = new ArrayList<>();
            // An entry that is not a JSON object is logged and stands as a null node, so later
            // arguments keep their positions. UnknownNodeType from the parser is not caught and
            // aborts the whole definition.
            for (int i = 0; i < arguments.length(); ++i) {
                try {
                    this.mArguments.add(NodeParser.parse(arguments.getJSONObject(i)));
                } catch (JSONException e) {
                    // The "1" suffix keeps this log line apart from the one in evaluate, which
                    // uses the bare TAG.
                    Log.e(TAG + "1", "IncorrectJSON");
                    this.mArguments.add(new NullNode.Definition());
                }
            }

            // optString returns an empty string when "name" is absent. A non-empty name takes
            // priority, so when both "name" and "expr" are present the expression is ignored.
            final String name = _object.optString("name");
            if (!TextUtils.isEmpty(name)) {
                // Function implementation
                this.mImplementationDefinition = new FunctionNode.Implementation.Function.Definition(name, _allowCustomFunctions);
            } else {

                // When there is neither a name nor an "expr" key, the definition is rejected with
                // a JSONException.
                if (!_object.has("expr")) {
                    throw new JSONException("Function name property missing, invalid or function" +
                            " could not be found.");
                }

                // Expression implementation
                final Node.Definition expression = NodeParser.parse(_object.getJSONObject("expr"));
                this.mImplementationDefinition = new FunctionNode.Implementation.Expression.Definition(expression);
            }
        }

        /**
         * Returns the stored list itself as a raw List; the FunctionNode constructor consumes it
         * through Constructables.constructList.
         */
        static List getArguments(final FunctionNode.Definition _definition) {
            return _definition.mArguments;
        }

        static FunctionNode.Implementation.Definition getImplementationDefinition(final FunctionNode.Definition _definition) {
            return _definition.mImplementationDefinition;
        }

        /**
         * Used by CREATOR. It stores the list and the implementation definition as given, without
         * checking them.
         */
        Definition(final List<Node.Definition> _arguments,
                   final FunctionNode.Implementation.Definition _implementationDefinition) {

            this.mArguments = _arguments;
            this.mImplementationDefinition = _implementationDefinition;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel _dest, final int _flags) {
            ParcelUtils.writeList(_dest, this.mArguments);
            // Written after the arguments, to match the read order in CREATOR.
            ParcelUtils.writeParcelable(_dest, _flags, this.mImplementationDefinition);
        }

        @Override
        public Node construct(final VariableScopeContainer variableScopeContainer) {
            return new FunctionNode(variableScopeContainer, this);
        }
    }

    /**
     * Every argument node and the implementation are constructed against the same container. The
     * container is also kept so that evaluate can resolve a scope for each call.
     */
    private FunctionNode(final VariableScopeContainer variableScopeContainer, final FunctionNode.Definition _definition) {
        super(_definition);
        this.mArguments = Constructables.constructList(variableScopeContainer, FunctionNode.Definition.getArguments(_definition));
        this.mImplementation = FunctionNode.Definition.getImplementationDefinition(_definition).construct(variableScopeContainer);
        this.variableScopeContainer = variableScopeContainer;
    }

    /**
     * Returns null in three cases: no Callable is available, an UnexpectedArgumentNull is thrown,
     * or any other exception is thrown (that one is logged first). Otherwise it returns whatever
     * execute returns.
     */
    protected final Type.Any evaluate(final IUpdatables _updatables) {
        final VariableScope variableScope = variableScopeContainer.getVariableScope(_updatables);
        final Callable function = this.mImplementation.getCallable(variableScope, _updatables);

        if (function != null) {

            // Activation happens before the first execute, and only when a Callable was actually
            // found.
            if (!mFunctionActive) {
                function.activateFunction();
                mFunctionActive = true;
            }

            try {
                return function.execute(
                        new NodeFunctionArguments(variableScope, _updatables, this.mArguments),
                        variableScope,
                        _updatables);
            } catch (UnexpectedArgumentNull uan) {
                return null;
            } catch (Exception e) {
                // Other failures are logged with a stack trace and then fall through to the final
                // return null.
                Log.e(TAG, String.valueOf(e));
                e.printStackTrace();
            }
        }

        return null;
    }

    public interface Implementation {

        // the *local* callable is provided, which can be null.
        // the implementation has to append to the updatables, all necessary nodes to
        // describe fully the callable (in case it's updated).
        Callable getCallable(final VariableScope variableScope, final IUpdatables _updatables);

        /**
         * Parcelable recipe for an implementation; construct receives the same container as the
         * node's arguments.
         */
        interface Definition extends Parcelable {
            Implementation construct(final VariableScopeContainer variableScopeContainer);
        }

        class Function implements Implementation {

            /**
             * Resolved once in the constructor, so the same function object serves every
             * evaluation of this node. A null here makes evaluate return null.
             */
            private final cynelia.com.occasio.scream.functions.interfaces.Function mFunction;
            private final String mFunctionTag;
            private final boolean mIsMap;

            public static class Definition implements Implementation.Definition {
                public static Parcelable.Creator<FunctionNode.Implementation.Function.Definition> CREATOR = new Parcelable
                        .Creator<FunctionNode.Implementation.Function.Definition>() {
                    public FunctionNode.Implementation.Function.Definition createFromParcel(final Parcel _source) {
                        // The tag is read first, then the flag, which is stored as a byte: any
                        // non-zero value means true.
                        return new FunctionNode.Implementation.Function.Definition(
                                _source.readString(),
                                _source.readByte() != 0);
                    }

                    public FunctionNode.Implementation.Function.Definition[] newArray(final int _size) {
                        return new FunctionNode.Implementation.Function.Definition[_size];
                    }
                };
                private final String mFunctionTag;
                private final boolean mIsMap;

                public Definition(final String _functionTag, final boolean _isMap) {
                    this.mFunctionTag = _functionTag;
                    this.mIsMap = _isMap;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(final Parcel _dest, final int _flags) {
                    _dest.writeString(this.mFunctionTag);
                    // The boolean is written as 1 or 0 because the read side compares the byte
                    // with zero.
                    _dest.writeByte((byte) (this.mIsMap ? 1 : 0));
                }

                @Override
                public FunctionNode.Implementation construct(final VariableScopeContainer variableScopeContainer) {
                    // The container is not used; named functions are looked up by tag and flag
                    // alone.
                    return new FunctionNode.Implementation.Function(this.mFunctionTag, this.mIsMap);
                }
            }

            private Function(final String _functionTag, final boolean _isMap) {
                this.mFunctionTag = _functionTag;
                this.mIsMap = _isMap;
                this.mFunction = ScreamFunctionFactory.getFunction(this.mFunctionTag, this.mIsMap);
            }

            public Callable getCallable(final VariableScope variableScope,
                                        final IUpdatables _updatables) {
                // The function is added to the updatables on every call, so each evaluation
                // records it as a dependency whenever it is an UpdatingType.
                if (this.mFunction instanceof UpdatingType) {
                    _updatables.add((UpdatingType) this.mFunction);
                }

                return this.mFunction;
            }
        }

        class Expression implements Implementation {

            /**
             * Private, so it is only created by FunctionNode.Definition when "expr" is present, or
             * by its own CREATOR.
             */
            private static class Definition implements Implementation.Definition {
                public static Parcelable.Creator<FunctionNode.Implementation.Expression.Definition> CREATOR = new Parcelable
                        .Creator<FunctionNode.Implementation.Expression.Definition>() {
                    public FunctionNode.Implementation.Expression.Definition createFromParcel(final Parcel _source) {
                        final Node.Definition expression =
                                _source.readParcelable(Node.Definition.class.getClassLoader());
                        return new FunctionNode.Implementation.Expression.Definition(expression);
                    }

                    public FunctionNode.Implementation.Expression.Definition[] newArray(final int _size) {
                        return new FunctionNode.Implementation.Expression.Definition[_size];
                    }
                };
                private final Node.Definition mExprNode;

                private Definition(final Node.Definition _exprNode) {
                    this.mExprNode = _exprNode;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(final Parcel _dest, final int _flags) {
                    ParcelUtils.writeParcelable(_dest, _flags, this.mExprNode);
                }

                @Override
                public FunctionNode.Implementation construct(final VariableScopeContainer variableScopeContainer) {
                    return new FunctionNode.Implementation.Expression(variableScopeContainer, mExprNode);
                }
            }

            private final Node mExprNode;

            private Expression(final VariableScopeContainer variableScopeContainer, final Node.Definition _exprNode) {
                // The expression node is built once, when the implementation is built, with the
                // caller's container.
                this.mExprNode = (Node) _exprNode.construct(variableScopeContainer);
            }

            public Callable getCallable(final VariableScope variableScope,
                                        final IUpdatables _updatables) {
                // Re-evaluated on every call with the same updatables, so the nodes it depends on
                // can register. A value that is not a Callable, including null, gives null, and
                // evaluate then returns null.
                final Type.Any evaluation = this.mExprNode.value(_updatables);
                if (evaluation instanceof Callable) {
                    return (Callable) evaluation;
                }
                return null;
            }
        }
    }
}
