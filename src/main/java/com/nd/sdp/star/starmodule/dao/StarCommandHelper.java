/*
 * Static entry points that hand a StarRequest and its StarCallBack to CommandHandler; the HTTP
 * variant follows exactly the same path.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.CommandHandler;

/**
 * Runs star requests in the background and hands their results to the callback on the main thread.
 */
public final class StarCommandHelper {

    private StarCommandHelper() {
    }

    public static <T> void doCommand(StarRequest<T> request, StarCallBack<T> callback) {
        // The request and callback are passed on unchanged; threading is left to CommandHandler.
        CommandHandler.postCommand(request, callback);
    }

    /** A request that talks to a server; it runs like any other. */
    public static <T> void doHttpCommand(StarRequest<T> request, StarCallBack<T> callback) {
        doCommand(request, callback);
    }
}
