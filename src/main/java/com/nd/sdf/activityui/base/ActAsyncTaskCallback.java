/*
 * One callback method: what is the task code, and in is either the task's result or the Exception
 * it failed with.
 */
package com.nd.sdf.activityui.base;

/**
 * Receives a task's result (or its exception) on the main thread, with the task's code and call style.
 */
public interface ActAsyncTaskCallback {

    void processOnPostExecute(int what, ActCallStyle style, Object in);
}
