/*
 * Guards fragment transactions: once the manager's state is saved, committing one throws, so
 * callers check first. A null manager also gives false.
 */
package com.nd.hy.android.elearning.util;

import android.support.v4.app.FragmentManager;

/**
 * Tells whether a fragment manager still takes actions (its state is not saved yet).
 */
public class FragmentStateUtil {

    public static boolean isActionAllowed(FragmentManager fragmentManager) {
        return fragmentManager != null && !fragmentManager.isStateSaved();
    }
}
