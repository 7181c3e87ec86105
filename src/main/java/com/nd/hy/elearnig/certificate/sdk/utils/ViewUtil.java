/*
 * Adds a dialog fragment under a tag only when the manager is alive and holds nothing with that
 * tag, so repeated taps do not stack dialogs.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows a dialog once: nothing when one of the tag is already shown or the manager is gone.
 */
public class ViewUtil {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager manager,
                                                                       IDialogBuilder<T> builder, String tag) {
        if (manager == null || manager.isDestroyed() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        // The builder runs only after the checks pass; commitAllowingStateLoss lets the add go
        // through even after the host has saved its state.
        manager.beginTransaction().add(builder.build(), tag).commitAllowingStateLoss();
    }
}
