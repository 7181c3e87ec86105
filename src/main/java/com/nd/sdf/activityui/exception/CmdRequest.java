/*
 * Bases screen commands on the framework's Command. execute delegates to executeRequest, so a
 * subclass writes only the request, and any exception it throws passes on to the command
 * framework.
 */
package com.nd.sdf.activityui.exception;

import android.content.Context;

import com.nd.smartcan.frame.command.Command;

/**
 * A command of a screen: executeRequest does its work off the main thread.
 */
public abstract class CmdRequest<T> extends Command<T> {

    /**
     * Holds the context exactly as passed, which may be a screen.
     */
    protected final Context mContext;

    public CmdRequest(Context context) {
        mContext = context;
    }

    public abstract T executeRequest() throws Exception;

    @Override
    public T execute() throws Exception {
        return executeRequest();
    }
}
