// Stand-in for the maker's problem SDK rotation helper (com.nd.hy.android.problem.util), not served
// by any registry.
package com.nd.hy.android.problem.util.device;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Keeps a screen's orientation in step with the system's auto-rotate switch while observing:
 * switch on -> the screen follows the sensor (landscape too when allowLandscape), off -> portrait.
 */
public class RotationHelper {
    private final boolean mAllowLandscape;
    private final boolean mLandscapeFirst;
    private final Activity mActivity;
    private final ContentObserver mObserver;

    public RotationHelper(boolean allowLandscape, boolean landscapeFirst, Activity activity, Handler handler) {
        mAllowLandscape = allowLandscape;
        mLandscapeFirst = landscapeFirst;
        mActivity = activity;
        mObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                apply();
            }
        };
    }

    public void startObserver() {
        mActivity.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, mObserver);
        apply();
    }

    public void stopObserver() {
        mActivity.getContentResolver().unregisterContentObserver(mObserver);
    }

    private void apply() {
        boolean autoRotate = Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        int fixed = mLandscapeFirst ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (autoRotate && mAllowLandscape) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (autoRotate) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(fixed);
        }
    }
}
