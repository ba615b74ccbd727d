package cynelia.com.occasio.scream.nodes;

import android.os.Parcelable;

import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.Constructable;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

/**
 * Node - cynelia.com.occasio.scream.nodes
 *
 * The basic building block of Scream logic blocks.
 *
 * Each class constructed in this package is an instance of a special node that produces some value
 * based on its inputs.
 * 
 */
public abstract class Node<D extends Node.Definition> {
    /**
     * Parsed, parcelable description of a node. construct() returns Object, so callers cast the
     * result to Node.
     */
    public interface Definition extends Constructable, Parcelable {
        @Override
        Object construct(final VariableScopeContainer variableScopeContainer);
    }

    private final D definition;

    protected Node(final D _definition) {
        this.definition = _definition;
    }

    /**
     * May return null. Implementations add any value that can change to _updatables so dependents
     * are notified.
     */
    protected abstract Type.Any evaluate(final IUpdatables _updatables);

    public D getDefinition() {
        return definition;
    }

    /**
     * Public entry point for reading a node's value; it delegates straight to evaluate.
     */
    public Type.Any value(final IUpdatables _updatables) {
        return this.evaluate(_updatables);
    }
}
