/*
 * Starts an AsyncTask on the parallel THREAD_POOL_EXECUTOR instead of execute()'s serial executor.
 */
package util;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /**
     * Runs the task on the shared thread pool, so tasks do not wait for each other.
     */
    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        // As with execute, a task can run only once; a second call throws IllegalStateException.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
