/*
 * With the constructor private, results can only come from Builder.build, which sets no fields.
 */
package com.velsavan.android.monet.core;

/**
 * What a finished request hands its listeners; built with {@link Builder}.
 */
public class LoadResult {

    private LoadResult() {
    }

    public static class Builder {

        public LoadResult build() {
            return new LoadResult();
        }
    }
}
