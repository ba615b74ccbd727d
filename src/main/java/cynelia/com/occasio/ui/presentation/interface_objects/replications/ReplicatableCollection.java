package cynelia.com.occasio.ui.presentation.interface_objects.replications;

import cynelia.com.occasio.scream.nodes.UpdatingType;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObject;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.creation.ReplicatableObjectProperties;
import cynelia.com.occasio.update_notifications.UpdateManager;
import cynelia.com.occasio.variables_scope.VariableScopeContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of all replicatable objects, positioned one object after the other. An item's type is
 * the index of its object: a holder of that type can be bound to any of its object's items.
 */
public class ReplicatableCollection<P extends IObjectProperties<?>> implements UpdatingType {
    private final UpdateManager mUpdateManager = new UpdateManager();
    private final List<ReplicatableObject<P>> mObjects = new ArrayList<>();
    // each object's count as of its last notification, when its items can be bound
    private final int[] mCounts;

    public ReplicatableCollection(final VariableScopeContainer scope, final ReplicatableCollectionProperties<P> properties, final IObjectProperties parent) {
        mCounts = new int[properties.mObjects.size()];
        for (final ReplicatableObjectProperties<P> object : properties.mObjects) {
            final ReplicatableObject<P> replicatable = object.construct(scope, parent);
            final int type = mObjects.size();
            replicatable.getUpdateManager().addListener(new Runnable() {
                @Override
                public void run() {
                    mCounts[type] = replicatable.numberOfItems();
                    mUpdateManager.notifyUpdate();
                }
            });
            mObjects.add(replicatable);
        }
    }

    public int numberOfItems() {
        int count = 0;
        for (final int objectCount : mCounts) {
            count += objectCount;
        }
        return count;
    }

    public int getItemType(int position) {
        int type = 0;
        while (position >= mCounts[type]) {
            position -= mCounts[type++];
        }
        return type;
    }

    /** A holder that starts on the item, so that its objects have their item's scope from the first */
    public ReplicatableObject.ViewHolder<P> createViewHolder(final int position) {
        return mObjects.get(getItemType(position)).createBoundViewHolder(positionInObject(position));
    }

    /** Points a holder of the item's type at the item */
    public void bind(final ReplicatableObject.ViewHolder<P> holder, final int position) {
        holder.bind(positionInObject(position));
    }

    private int positionInObject(int position) {
        for (int type = getItemType(position) - 1; type >= 0; type--) {
            position -= mCounts[type];
        }
        return position;
    }

    @Override
    public UpdateManager getUpdateManager() {
        return mUpdateManager;
    }
}
