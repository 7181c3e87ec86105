/*
 * Exposes a remind's id, its due time and whether it is still running.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import java.util.Date;

/**
 * A remind kept on the device only.
 */
public interface ILocalRemind {

    String getRemindID();

    Date getRemindTime();

    boolean isRunning();
}
