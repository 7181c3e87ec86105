package com.nd.android.coresdk.common.singleInstanceInterface;

/**
 * A single-instance class whose object is dropped when the signed-in user changes.
 */
public interface Removable extends SingleInstantiatable {
}
