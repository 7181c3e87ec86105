package com.nd.sdf.activityui.base;

/**
 * Takes the result of an activity task.
 */
public interface ActResultListener extends ActAsyncTaskCallback {
}
