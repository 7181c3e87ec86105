package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.star.starmodule.command.StarCmdCallback;

/**
 * The result of a star request, on the main thread; a failure shows a toast unless overridden.
 */
public abstract class StarCallBack<T> extends StarCmdCallback<T> {
}
