// Stand-in for the maker's MAF request command (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.command;

/**
 * A piece of work run off the main thread; its result goes to a callback on the main thread.
 */
public abstract class RequestCommand<T> {

    public abstract T execute() throws Exception;

    public void post(CommandCallback<T> callback) {
        CommandHandler.postCommand(this, callback);
    }
}
