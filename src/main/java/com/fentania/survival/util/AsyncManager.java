package com.fentania.survival.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

/**
 * This class handles the execution of asynchronous tasks
 * Class will not work correctly if it is not:
 * 1. initialized in the main OpenGL thread
 * 2. updated in the main OpenGL thread
 */
public class AsyncManager {
    /**
     * activeAsyncs and asyncCallbacks are parallel: index i of one always belongs with index i of
     * the other.
     */
    private AsyncExecutor executor;
    private Array<AsyncResult<?>> activeAsyncs;
    private Array<AsyncCallback<?>> asyncCallbacks;

    /**
     * @param maxConcurrent the maximum concurrent threads of this manager.
     */
    public AsyncManager(int maxConcurrent) {
        executor = new AsyncExecutor(maxConcurrent);
        activeAsyncs = new Array<AsyncResult<?>>();
        asyncCallbacks = new Array<AsyncCallback<?>>();
    }

    /**
     * Submits an AsyncTask to the executor for asynchronous processing
     *
     * @param asyncTask to be run asynchronously
     * @param callback to be run in the main OpenGl thread post execution, can be null.
     * @param <T> the type of the return value of the AsyncTask
     */
    public <T> void submitAsync(AsyncTask<T> asyncTask, AsyncCallback<T> callback){
        AsyncResult<T> result = executor.submit(asyncTask);
        activeAsyncs.add(result);
        // A null callback is still added so both arrays stay the same length and aligned.
        asyncCallbacks.add(callback);
    }

    /**
     * Runs callbacks of recently finished AsyncTasks on the main OpenGl thread and removes the corresponding result
     * This must be pulsed every rendered frame for complete operation of the AsyncManager.
     */
    public void update(){
        // size is read every pass because removals shrink it.
        for (int i = 0; i < activeAsyncs.size; i++) {
            AsyncResult result = activeAsyncs.get(i);
            if (result.isDone()) {
                AsyncCallback callback = asyncCallbacks.get(i);
                if (callback != null) callback.onPostExecute(result);
                asyncCallbacks.removeIndex(i);
                // removeIndex shifts later entries left, so i-- revisits this index; both arrays
                // must drop the same index together.
                activeAsyncs.removeIndex(i--);
            }
        }
    }
}
