package cynelia.com.occasio.scream.functions;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

/**
 * Something a FunctionNode calls; it is a value, so a node can yield it.
 */
public interface Callable extends Type.Any<Callable> {

    /**
     * Called once by each node before its first call.
     */
    default void activateFunction() {
    }

    Type.Any execute(NodeFunctionArguments arguments, VariableScope variableScope, IUpdatables updatables)
            throws UnexpectedArgumentNull;
}
