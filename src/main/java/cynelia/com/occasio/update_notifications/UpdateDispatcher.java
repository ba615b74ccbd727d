package cynelia.com.occasio.update_notifications;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs reads, updates and actions on the main thread, where every value is changed.
 */
public final class UpdateDispatcher {
    private static final UpdateDispatcher INSTANCE = new UpdateDispatcher();

    public interface DispatchTask<T> {
        T run();
    }

    public static UpdateDispatcher getInstance() {
        return INSTANCE;
    }

    private UpdateDispatcher() {
    }

    /**
     * Runs the task on the main thread and returns its result, waiting for it from another
     * thread.
     */
    public <T> T execute(final DispatchTask<T> _task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return _task.run();
        }
        final FutureTask<T> future = new FutureTask<>(new Callable<T>() {
            @Override
            public T call() {
                return _task.run();
            }
        });
        post(future);
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the runnable later on the main thread.
     */
    public void post(final Runnable _runnable) {
        new Handler(Looper.getMainLooper()).post(_runnable);
    }
}
