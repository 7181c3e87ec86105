package com.nd.sdp.im.imcore.callback;

/**
 * A callback of the IM core; CoreCallbackService routes it to the listener set of the callback
 * interface it implements.
 */
public interface ICommonCallback {
}
