package com.fentania.survival.util;

import com.badlogic.gdx.utils.async.AsyncResult;

/**
 * An object that is executed on the main OpenGL thread after an AsyncTask
 *
 * @param <T> the type of the return value of the AsyncTask
 * @see AsyncManager
 */
public abstract class AsyncCallback<T> {

    /** Called from AsyncManager to run this callback in the main OpenGL thread */
    public void onPostExecute(AsyncResult<T> asyncResult) {
        // AsyncManager calls this only after isDone() is true, so get() returns without waiting;
        // an exception thrown by the task surfaces here.
        onPostExecute(asyncResult.get());
    }

    /**
     * Called on the main OpenGL thread post execution of the corresponding AsyncTask.
     * @param resultOfAsyncTask the return value of the AsyncTask.
     */
    public abstract void onPostExecute(T resultOfAsyncTask);
}
