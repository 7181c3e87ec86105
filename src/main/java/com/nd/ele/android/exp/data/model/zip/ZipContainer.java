/*
 * An immutable pair holding two results of any types, set once in the constructor and read back
 * with getT and getF. Nulls are stored as given.
 */
package com.nd.ele.android.exp.data.model.zip;

/**
 * Two results taken together (as zipped from two calls).
 */
public class ZipContainer<T, F> {
    private final T mT;
    private final F mF;

    public ZipContainer(T t, F f) {
        mT = t;
        mF = f;
    }

    public T getT() {
        return mT;
    }

    public F getF() {
        return mF;
    }
}
