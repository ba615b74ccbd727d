package cynelia.com.occasio.update_notifications;

import cynelia.com.occasio.scream.nodes.UpdatingType;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Updatables that follow what a computation read, and run it again on the main thread, once per
 * burst of changes, when any of it changes.
 */
public class UpdateTracker implements IUpdatables {
    private final Consumer<IUpdatables> mComputation;
    private final Set<UpdatingType> mTracked = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Runnable mListener = new Runnable() {
        @Override
        public void run() {
            post();
        }
    };
    private boolean mPosted;

    public UpdateTracker(final Consumer<IUpdatables> _computation) {
        this.mComputation = _computation;
    }

    @Override
    public void add(final UpdatingType _updatingType) {
        if (_updatingType != null && this.mTracked.add(_updatingType)) {
            _updatingType.getUpdateManager().addListener(this.mListener);
        }
    }

    public void post() {
        if (!this.mPosted) {
            this.mPosted = true;
            UpdateDispatcher.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    UpdateTracker.this.mPosted = false;
                    UpdateTracker.this.run();
                }
            });
        }
    }

    /**
     * Runs the computation now, following only what this run reads.
     */
    public void run() {
        for (final UpdatingType tracked : this.mTracked) {
            tracked.getUpdateManager().removeListener(this.mListener);
        }
        this.mTracked.clear();
        this.mComputation.accept(this);
    }
}
