// Stand-in for the maker's MAF command callback (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.command;

/**
 * Result of a command run in the background.
 */
public interface CommandCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
