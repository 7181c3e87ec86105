/*
 * Only mutable public fields; AsyncGetHandler passes the instance unchanged as a message's obj.
 */
package com.nd.android.weiboui.task;

/**
 * Goes with the background look-ups of a list load, so the replies can be matched to that load: the
 * load's refresh time and whether it was a pull refresh.
 */
public class AsyncRequestToken {

    public long timeToken;
    public Object arg3;
}
