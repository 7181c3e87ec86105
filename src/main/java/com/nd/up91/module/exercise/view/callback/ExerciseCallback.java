/*
 * Carries the outcome of an IDataStrategy call back to its caller.
 */
package com.nd.up91.module.exercise.view.callback;

/**
 * The answer of a data strategy call: the result, or a message telling why there is none.
 */
public interface ExerciseCallback<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
