package com.nd.android.weiboui.task;

import android.os.Handler;

/**
 * The handler a post list hands its background look-ups (users, counters, favourites of the
 * loaded posts) to.
 */
public class AsyncGetHandler extends Handler {
}
