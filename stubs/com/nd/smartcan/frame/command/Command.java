// Stand-in for the maker's MAF command (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.command;

/**
 * A command a screen posts: its work runs off the main thread, its result goes to a callback.
 */
public abstract class Command<T> extends RequestCommand<T> {
}
