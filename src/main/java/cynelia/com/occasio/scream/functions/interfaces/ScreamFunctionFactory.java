package cynelia.com.occasio.scream.functions.interfaces;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.BaseText;
import cynelia.com.occasio.scream.exceptions.functions.UnexpectedArgumentNull;
import cynelia.com.occasio.scream.functions.NodeFunctionArguments;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in functions by tag.
 */
public final class ScreamFunctionFactory {
    private static final Map<String, Function> FUNCTIONS = new HashMap<>();

    static {
        // variable(name): the value under the name in the calling scope
        FUNCTIONS.put("variable", new Function() {
            @Override
            public Type.Any execute(final NodeFunctionArguments _arguments, final VariableScope _scope, final IUpdatables _updatables)
                    throws UnexpectedArgumentNull {
                final String name = _arguments.require(0, BaseText.class).getText();
                return _scope == null ? null : _scope.getVariableValueForName(name, _updatables);
            }
        });
    }

    private ScreamFunctionFactory() {
    }

    /**
     * The function for the tag, or null. There are no custom functions, so the flag that would
     * allow them changes nothing.
     */
    public static Function getFunction(final String _tag, final boolean _allowCustomFunctions) {
        return FUNCTIONS.get(_tag);
    }
}
