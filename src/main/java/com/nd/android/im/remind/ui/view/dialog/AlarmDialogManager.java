// Stand-in for the remind UI's alarm dialogs (com.nd.android.im.remind.ui), whose sources the first commit lacks; kept with the
// remind module in src/main/java because it works on the module's alarm types.
package com.nd.android.im.remind.ui.view.dialog;

import android.content.Context;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms that went off and wait for the user, in order; the dialogs that show them are not in
 * the tree.
 */
public enum AlarmDialogManager {
    INSTANCE;

    /**
     * Pending alarms in arrival order; every method is synchronized, so the instance's monitor
     * guards this list.
     */
    private final List<BaseReceiveAlarm> mShowing = new ArrayList<>();

    /**
     * init and release both just empty the list; the context is not used.
     */
    public synchronized void init(Context context) {
        mShowing.clear();
    }

    public synchronized void release(Context context) {
        mShowing.clear();
    }

    public synchronized void show(Context context, BaseReceiveAlarm alarm) {
        // A null alarm is ignored, and one already in the list (by equals) is not added again, so
        // an alarm that fires twice is listed once.
        if (alarm != null && !mShowing.contains(alarm)) {
            mShowing.add(alarm);
        }
    }

    public synchronized void removeAlarm(BaseReceiveAlarm alarm) {
        mShowing.remove(alarm);
    }

    public synchronized List<BaseReceiveAlarm> getShowingAlarms() {
        // Returns a copy, so callers can iterate without holding the lock and without seeing later
        // changes.
        return new ArrayList<>(mShowing);
    }
}
