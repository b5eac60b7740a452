package watch.richface.androidwear.novus.util;

import android.os.AsyncTask;
import android.util.Log;

/**
 * {@link AsyncTask} that allows retrying by calling {@link #retrySelf(Object[])}.
 * When {@link #retrySelf(Object[])} is called, this task checks {@link #shouldRetry()}
 * to see if more retries are left. If the method returns true, {@link #onPrepareForRetry()}
 * is called and the background work is run again on the calling thread.
 * </p>
 * If the {@link #shouldRetry()} returns false, the task is immediately cancelled.
 *
 * @param <A> Params
 * @param <B> Progress
 * @param <C> Result
 */
public abstract class RetryableAsyncTask<A, B, C> extends AsyncTask<A, B, C> {

    private static final String TAG = "RetryableAT";

    /**
     * Method that should check whether more retries are allowed or not typically
     * based on the retries counter.
     *
     * @return True if retry tasks are allowed, false otherwise.
     */
    public abstract boolean shouldRetry();

    /**
     * Method will be called immediately before performing a retry from
     * {@link #retrySelf(Object[])}.
     */
    public abstract void onPrepareForRetry();

    /**
     * Reruns doInBackground on the calling thread, usually the background thread of the current
     * attempt, so retries nest in the call stack and do not start a new task. When no retries are
     * left, the task is cancelled and null is returned, which the caller must handle.
     */
    C retrySelf(final A[] params) {
        if (shouldRetry()) {
            onPrepareForRetry();
            return doInBackground(params);

        } else {
            Log.d(TAG, "Should not retry, canceling task");
            this.cancel(true);
            return null;
        }
    }
}
