package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * Marks a class that Instance keeps a single object of.
 */
public interface SingleInstantiatable {
}
