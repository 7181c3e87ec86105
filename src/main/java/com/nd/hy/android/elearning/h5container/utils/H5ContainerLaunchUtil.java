/*
 * A static factory of page delegates for the container's pages.
 */
package com.nd.hy.android.elearning.h5container.utils;

import android.os.Bundle;

import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * Start-up of the h5 container's pages: they wait for the "h5container" channel's deferred
 * initialisation, when one is registered.
 */
public final class H5ContainerLaunchUtil {

    public static final String CHANNEL = "h5container";

    private H5ContainerLaunchUtil() {
    }

    /**
     * Each call makes a new LazyFragmentPageDelegate bound to the h5container channel and passes
     * host and callback on unchanged.
     */
    public static RxPageDelegate getLazyFragmentPageDelegate(Object host, ICallback<Bundle> callback) {
        return new LazyFragmentPageDelegate(host, callback, CHANNEL);
    }
}
