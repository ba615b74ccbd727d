/*
 * Turns a collection into a list of per-item object properties, one child variable scope for each
 * item, for a list display to read. Three cache observers form a chain. A visibility change posts
 * an update to the collection observer, a collection change posts one to the scope observer, and a
 * scope change notifies this object's UpdateManager, so listeners are told only after the scopes
 * are rebuilt. numberOfItems reads the collection cache and view holders read the scope cache by
 * position, so positions must stay below numberOfItems or List.get throws.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.scream.nodes.Node;
import cynelia.com.occasio.scream.schema.collections.Collection;
import cynelia.com.occasio.scream.schema.collections.EmptyCollection;
import cynelia.com.occasio.scream.schema.collections.StaticCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.update_notifications.CacheObserver;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScope;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.List;

public class ManyReplicatableObject<P extends IObjectProperties<?>> implements ReplicatableObject<P> {

    private final UpdateManager mUpdateManager = new UpdateManager();

    /**
     * Caches the collection's item values. The list is empty when there is no collection node,
     * when the node's value is null, or when visibility is cached as Boolean.FALSE.
     */
    private final CacheObserver<List<? extends Type.Any>> collectionObserver = new CacheObserver<List<? extends Type.Any>>() {
        @Override
        protected void cacheChangedUpdate() {
            // The scopes are built from this value list, so a changed list has to trigger a scope
            // rebuild.
            variableScopesObserver.postUpdate(null);
        }

        @Override
        protected List<? extends Type.Any> updateCache(IUpdatables updatables) {
            return getStaticCollection(updatables).getValues();
        }

        @Override
        protected boolean cacheEquals(List<? extends Type.Any> cache1, List<? extends Type.Any> cache2) {
            // Values are compared pair by pair with valuesEqual after a size check, so [a, b]
            // against [a, b, c] fails on size alone.
            if (cache1.size() != cache2.size()) {
                return false;
            }

            for (int i = 0; i < cache1.size(); i++) {
                final Type.Any value1 = cache1.get(i);
                final Type.Any value2 = cache2.get(i);

                if (!valuesEqual(value1, value2)) {
                    return false;
                }
            }

            return true;
        }
    };

    /**
     * Caches the child scopes that view holders bind to, one for each cached collection value.
     */
    private final CacheObserver<List<? extends VariableScope>> variableScopesObserver = new CacheObserver<List<? extends VariableScope>>() {
        @Override
        protected void cacheChangedUpdate() {
            mUpdateManager.notifyUpdate();
        }

        // One child scope per collection item, with the item bound to the replication variable.
        @Override
        protected List<? extends VariableScope> updateCache(IUpdatables updatables) {
            // Each child scope is created with the enclosing container's scope as its parent.
            final VariableScope parentScope = mVariableScopeContainer.getVariableScope(updatables);
            // This reads the collection cache instead of recomputing it, so it relies on
            // collectionObserver having been updated first, which its cacheChangedUpdate ordering
            // provides.
            final List<? extends Type.Any> values = collectionObserver.getCache();

            final List<VariableScope> scopes = new ArrayList<>();

            // For values [a, b] and the variable name "item", this yields two scopes: the first
            // binds item to a and the second binds it to b.
            for (Type.Any value : values) {
                final VariableScope scope = new VariableScope(parentScope);
                scope.setVariableValueForName(mProperties.mVariableName, value);
                scopes.add(scope);
            }

            return scopes;
        }

        @Override
        protected boolean cacheEquals(List<? extends VariableScope> cache1, List<? extends VariableScope> cache2) {
            // Scopes compare by identity, and updateCache builds fresh VariableScope objects on
            // every call. So two caches from separate calls are equal only when both are empty.
            if (cache1.size() != cache2.size()) {
                return false;
            }

            for (int i = 0; i < cache1.size(); i++) {
                final VariableScope scope1 = cache1.get(i);
                final VariableScope scope2 = cache2.get(i);

                if (!scopesEqual(scope1, scope2)) {
                    return false;
                }
            }

            return true;
        }
    };

    /**
     * Caches the visible flag of a properties instance built against the outer container.
     */
    private final CacheObserver<Boolean> visibilityObserver = new CacheObserver<Boolean>() {
        @Override
        protected void cacheChangedUpdate() {
            // The collection is re-evaluated because getStaticCollection returns an empty
            // collection while visibility is cached as false.
            collectionObserver.postUpdate(null);
        }

        @Override
        protected Boolean updateCache(IUpdatables updatables) {
            return Property.getBooleanValue(isVisibleProperty, updatables);
        }

        @Override
        protected boolean cacheEquals(Boolean cache1, Boolean cache2) {
            return cache1 == cache2;
        }
    };

    private final VariableScopeContainer mVariableScopeContainer;
    private final ManyReplicatableObjectProperties<P> mProperties;
    private final IObjectProperties mParent;

    private final Node mCollectionNode;

    private final Property isVisibleProperty;

    protected ManyReplicatableObject(VariableScopeContainer variableScopeContainer, ManyReplicatableObjectProperties<P> properties, IObjectProperties parent) {
        mProperties = properties;
        mVariableScopeContainer = variableScopeContainer;
        mParent = parent;

        final Node.Definition collectionNodeDefinition = properties.mCollectionNodeDefinition;
        // This stays null when the replication names no collection node, and getStaticCollection
        // then always returns an empty collection.
        mCollectionNode = collectionNodeDefinition != null ? (Node) collectionNodeDefinition.construct(variableScopeContainer) : null;

        // Builds one properties instance from the outer container only to read its visible
        // property, which then drives visibilityObserver.
        isVisibleProperty = properties.mObjectConstructor.init(variableScopeContainer, parent).getVisible();
    }


    @Override
    public ViewHolder<P> createBoundViewHolder(int position) {
        // The holder's mutable container starts on the scope at position, and bind later swaps in
        // the scope for another position. Both lookups read the scope cache, which must already
        // hold that index.
        final VariableScopeContainer.Mutable variableScopeContainer = new VariableScopeContainer.Mutable(variableScopesObserver.getCache().get(position));
        final P properties = mProperties.mObjectConstructor.init(variableScopeContainer, mParent);

        return new ViewHolder<P>(properties) {
            @Override
            public void bind(int position) {
                variableScopeContainer.setVariableScope(variableScopesObserver.getCache().get(position));
            }
        };
    }

    @Override
    public ViewHolder<P> createViewHolder() {
        // The container starts with no scope, and bind sets one from the scope cache.
        final VariableScopeContainer.Mutable variableScopeContainer = new VariableScopeContainer.Mutable();
        final P properties = mProperties.mObjectConstructor.init(variableScopeContainer, mParent);

        return new ViewHolder<P>(properties) {
            @Override
            public void bind(int position) {
                variableScopeContainer.setVariableScope(variableScopesObserver.getCache().get(position));
            }
        };
    }

    @Override
    public int numberOfItems() {
        // This size matches the scope count once variableScopesObserver has rebuilt from the same
        // value list.
        return collectionObserver.getCache().size();
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }

    public StaticCollection<?, ?> getStaticCollection() {
        // Evaluates with DefaultUpdatables.INSTANCE instead of a caller-supplied updatables.
        return getStaticCollection(DefaultUpdatables.INSTANCE);
    }

    private StaticCollection<?, ?> getStaticCollection(IUpdatables updatables) {
        // A null visibility cache does not hide the collection; only a cached Boolean.FALSE does.
        if (mCollectionNode == null || visibilityObserver.getCache() == Boolean.FALSE) {
            return new EmptyCollection<>();
        }

        final Collection<?, ?> collection = (Collection<?, ?>) mCollectionNode.value(updatables);
        if (collection == null) {
            return new EmptyCollection<>();
        }

        return collection.staticValues(updatables);
    }

    private static boolean valuesEqual(Type.Any value1, Type.Any value2) {
        // Two nulls are equal, a null first value never equals a non-null one, and otherwise
        // value1.isEqualTo decides.
        return (value1 == null && value2 == null) || (value1 != null && value1.isEqualTo(value2));
    }

    private static boolean scopesEqual(VariableScope scope1, VariableScope scope2) {
        // Two nulls are equal; otherwise the two scopes must be the same object.
        return (scope1 == null && scope2 == null) || (scope1 != null && scope1 == scope2);
    }


}
