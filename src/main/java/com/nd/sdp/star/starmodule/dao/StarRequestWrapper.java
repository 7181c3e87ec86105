/*
 * Decorator for a StarRequest whose execute delegates to the wrapped request.
 */
package com.nd.sdp.star.starmodule.dao;

/**
 * A request that runs another one; subclasses add what happens around it.
 */
public class StarRequestWrapper<T> extends StarRequest<T> {

    private final StarRequest<T> mBase;

    public StarRequestWrapper(StarRequest<T> base) {
        mBase = base;
    }

    @Override
    public T execute() throws Exception {
        // Returns the base's result and lets its exceptions propagate unchanged.
        return mBase.execute();
    }
}
