package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.RequestCommand;

/**
 * A request of the star module, run off the main thread through StarCommandHelper.
 */
public abstract class StarRequest<T> extends RequestCommand<T> {
}
