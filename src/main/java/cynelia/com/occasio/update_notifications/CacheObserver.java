package cynelia.com.occasio.update_notifications;

import java.util.function.Consumer;

/**
 * Keeps a value computed from changing sources. The value is computed on the main thread after
 * construction and after each change of what it read; cacheChangedUpdate runs when the new value
 * differs from the old. Until the first computation the cache is null.
 */
public abstract class CacheObserver<T> {
    private final UpdateTracker mTracker = new UpdateTracker(new Consumer<IUpdatables>() {
        @Override
        public void accept(final IUpdatables _updatables) {
            update(_updatables);
        }
    });
    private T mCache;

    protected CacheObserver() {
        postUpdate(null);
    }

    protected abstract T updateCache(IUpdatables updatables);

    protected abstract void cacheChangedUpdate();

    protected abstract boolean cacheEquals(T cache1, T cache2);

    public T getCache() {
        return this.mCache;
    }

    /**
     * Asks for the value to be computed again; the reason is not used.
     */
    public void postUpdate(final Object _reason) {
        this.mTracker.post();
    }

    private void update(final IUpdatables _updatables) {
        final T fresh = updateCache(_updatables);
        final boolean same = (this.mCache == null || fresh == null)
                ? this.mCache == fresh : cacheEquals(this.mCache, fresh);
        if (!same) {
            this.mCache = fresh;
            cacheChangedUpdate();
        }
    }
}
