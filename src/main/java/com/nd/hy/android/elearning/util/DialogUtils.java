/*
 * Helpers for showing and positioning dialogs. safeShowDialogFragment adds a dialog fragment under
 * a tag. It does nothing if a fragment with that tag is already visible, and otherwise reuses or
 * rebuilds it through the supplied builder. resetDialogPosition moves a dialog's window by gravity
 * and offset.
 */
package com.nd.hy.android.elearning.util;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> dialogBuilder, String tag) {
        // The fragment found by tag is cast to DialogFragment, so the tag must not belong to
        // another fragment type.
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(tag);
        if (null == fragment) {
            fragment = dialogBuilder.build();
        } else {
            if (fragment.isVisible()) {
                return;
            }
        }

        // An added but hidden fragment is dismissed and replaced by a fresh one from the builder,
        // because adding an already-added fragment instance throws IllegalStateException.
        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = dialogBuilder.build();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, tag);
        // commitAllowingStateLoss lets this run after the host's state is saved without throwing,
        // at the cost that the add may be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    /**
     * Sets the window gravity, then applies x and y as offsets that the window interprets relative
     * to that gravity.
     */
    public void resetDialogPosition(Dialog dialog,// 自定义的 dialog 对象
                                    int grarity, // dialog 位置
                                    int x, // 位置的 x 坐标
                                    int y) { // 位置的 y 坐标
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(grarity); // top,bottom,left,right,center,center_vertical 等属性的组合

        lp.x = x; // 新位置 X 坐标
        lp.y = y; // 新位置 Y 坐标
        dialogWindow.setAttributes(lp);
    }

}
