package cynelia.com.occasio.scream.functions;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.List;

/**
 * A function call's argument nodes, evaluated when the function reads them.
 */
public class NodeFunctionArguments {
    private final VariableScope mVariableScope;
    private final IUpdatables mUpdatables;
    private final List<Node> mArguments;

    public NodeFunctionArguments(final VariableScope _variableScope, final IUpdatables _updatables,
                                 final List<Node> _arguments) {
        this.mVariableScope = _variableScope;
        this.mUpdatables = _updatables;
        this.mArguments = _arguments;
    }

    /**
     * The value of argument i as the given type; a missing, null or other value throws.
     */
    public <T> T require(final int _index, final Class<T> _type) throws UnexpectedArgumentNull {
        final Type.Any value = _index < this.mArguments.size()
                ? this.mArguments.get(_index).value(this.mUpdatables) : null;
        if (!_type.isInstance(value)) {
            throw new UnexpectedArgumentNull(_index);
        }
        return _type.cast(value);
    }
}
