/*
 * Contract for objects that supply their log text through a single getMessage call.
 */
package com.hy.nd.android.video.common.log;

public interface LogMessage {
    String getMessage();
}
