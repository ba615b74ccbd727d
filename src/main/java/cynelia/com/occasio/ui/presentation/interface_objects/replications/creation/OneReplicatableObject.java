/*
 * Presents a single object as a replication of zero or one items. One view holder is built at
 * construction and returned for every request. Whether the count is one or zero follows that
 * holder's visible property through a cache observer, and a change in the cached visibility
 * notifies the UpdateManager.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.replications.creation;

import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.update_notifications.CacheObserver;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

public class OneReplicatableObject<P extends IObjectProperties<?>> implements ReplicatableObject<P> {

    private final UpdateManager mUpdateManager = new UpdateManager();

    private final CacheObserver<Boolean> visibilityObserver = new CacheObserver<Boolean>() {

        @Override
        protected Boolean updateCache(IUpdatables updatables) {
            // Visibility is read from the one shared holder's properties, so it tracks the same
            // instance that callers display.
            return Property.getBooleanValue(viewHolder.properties().getVisible(), updatables);
        }

        @Override
        protected void cacheChangedUpdate() {
            mUpdateManager.notifyUpdate();
        }

        @Override
        protected boolean cacheEquals(Boolean cache1, Boolean cache2) {
            return cache1 == cache2;
        }
    };

    private final ViewHolder<P> viewHolder;

    public OneReplicatableObject(VariableScopeContainer variableScopeContainer, OneReplicatableObjectProperties<P> properties, IObjectProperties parent) {
        // bind does nothing because there is only one item and its properties are already built
        // against the given container.
        viewHolder = new ViewHolder<P>(properties.constructor.init(variableScopeContainer, parent)) {
            @Override
            public void bind(int position) {

            }
        };
    }

    @Override
    public ViewHolder<P> createBoundViewHolder(int position) {
        // position is ignored, and every caller receives the same holder instance.
        return viewHolder;
    }

    @Override
    public ViewHolder<P> createViewHolder() {
        return viewHolder;
    }

    @Override
    public int numberOfItems() {
        // Only a cached TRUE gives one item; false and null both give zero.
        return Boolean.TRUE.equals(visibilityObserver.getCache()) ? 1 : 0;
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }


}
