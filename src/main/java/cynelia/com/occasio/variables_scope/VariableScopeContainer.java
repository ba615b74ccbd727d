/*
 * Gives nodes a scope in two ways. Immutable always returns the same scope and adds nothing to the
 * updatables. Mutable adds itself to the updatables on each read and notifies its listeners when
 * pointed at a different scope, so trackers that read through it run again.
 */
package cynelia.com.occasio.variables_scope;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;

/**
 * Gives nodes the scope they read; a mutable container can point them at another scope.
 */
public interface VariableScopeContainer {
    VariableScope getVariableScope(IUpdatables updatables);

    final class Immutable implements VariableScopeContainer {
        private final VariableScope mScope;

        public Immutable(final VariableScope _scope) {
            this.mScope = _scope;
        }

        @Override
        public VariableScope getVariableScope(final IUpdatables updatables) {
            // No updatable is added, because this scope never changes.
            return this.mScope;
        }
    }

    final class Mutable implements VariableScopeContainer, UpdatingType {
        private final UpdateManager mUpdateManager = new UpdateManager();
        private VariableScope mScope;

        public Mutable() {
            // Starts with no scope, so reads return null until setVariableScope is called.
            this(null);
        }

        public Mutable(final VariableScope _scope) {
            this.mScope = _scope;
        }

        @Override
        public VariableScope getVariableScope(final IUpdatables updatables) {
            // The reader is registered before the scope is returned, so it hears of any later
            // change.
            updatables.add(this);
            return this.mScope;
        }

        public void setVariableScope(final VariableScope _scope) {
            // Compared by identity: setting the same scope object does nothing, while any other
            // object notifies, even one holding equal values.
            if (_scope != this.mScope) {
                this.mScope = _scope;
                this.mUpdateManager.notifyUpdate();
            }
        }

        @Override
        public UpdateManager getUpdateManager() {
            return this.mUpdateManager;
        }
    }
}
