/*
 * Guards the showing of dialog fragments; the builder runs only when the dialog will really be
 * shown.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.elearning.util.FragmentStateUtil;

/**
 * Shows a dialog fragment once: nothing happens while one with the same tag is showing or after
 * the state was saved.
 */
public class ViewUtil {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder,
                                                                         String tag) {
        // The tag check keeps a second tap from stacking a second copy of the dialog, and because
        // the builder is called after both checks, no dialog is built for nothing.
        if (!FragmentStateUtil.isActionAllowed(fm) || fm.findFragmentByTag(tag) != null) {
            return;
        }
        builder.build().show(fm, tag);
    }
}
