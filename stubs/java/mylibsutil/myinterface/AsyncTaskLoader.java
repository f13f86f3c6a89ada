// Stand-in for the maker's utility library (mylibsutil): a cancellable background task (work off the main thread, completion on it).
package mylibsutil.myinterface;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class AsyncTaskLoader {
    private final IDoBackGround mTask;
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    public AsyncTaskLoader(IDoBackGround task) {
        mTask = task;
    }

    public synchronized void execute(ExecutorService executor) {
        final Handler main = new Handler(Looper.getMainLooper());
        mFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mCancelled) mTask.onDoBackGround(mCancelled);
                } catch (final Throwable t) {
                    if (!mCancelled) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                throw new RuntimeException("An error occurred in onDoBackGround", t);
                            }
                        });
                    }
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled) mTask.onCompleted();
                    }
                });
            }
        });
    }

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        return mFuture == null || mFuture.cancel(mayInterruptIfRunning);
    }
}
