/*
 * An AsyncTask base whose lifecycle callbacks, which AsyncTask runs on the main thread, are each
 * forwarded to an optional TaskListener along with the task itself. With no listener set, they do
 * nothing.
 */
package com.nd.module_im.genericTask;

import android.os.AsyncTask;

/**
 * A background task that reports its start, progress, result and cancellation to a {@link TaskListener}.
 */
@Deprecated
public abstract class GenericTask extends AsyncTask<Object, Object, TaskResult> {

    /**
     * Must be set before execute for onPreExecute to be reported.
     */
    private TaskListener mListener;

    public void setListener(TaskListener listener) {
        mListener = listener;
    }

    public TaskListener getListener() {
        return mListener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onPreExecute(this);
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Only the first published value is forwarded; a call with null or no values is dropped.
        if (mListener != null && values != null && values.length > 0) {
            mListener.onProgressUpdate(this, values[0]);
        }
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        if (mListener != null) {
            mListener.onPostExecute(this, result);
        }
    }

    @Override
    protected void onCancelled() {
        if (mListener != null) {
            mListener.onCancelled(this);
        }
    }
}
