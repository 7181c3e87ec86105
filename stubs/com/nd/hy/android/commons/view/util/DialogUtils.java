// Stand-in for the maker's Hermes commons view helpers (com.nd.hy.android.commons.view.util), not served by any registry.
package com.nd.hy.android.commons.view.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows a dialog fragment once per tag, also after the state was saved.
 */
public class DialogUtils {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager,
                                                                        IDialogBuilder<T> builder, String tag) {
        if (fragmentManager == null || builder == null || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        T dialog = builder.build();
        if (dialog != null) {
            fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }
}
