package com.nd.up91.module.exercise.utils;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    /**
     *
     * @param manager what fragmentManager in!
     * @param builder builds a new dialog fragment when needed
     * @param tag fragmentManger.findFragmentByTag's tag
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager manager, IDialogBuilder<T> builder, String tag){
        // Reuses a fragment already registered under the tag. If it is showing, nothing happens,
        // which avoids stacking duplicate dialogs.
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(tag);
        if(fragment == null){
            fragment = builder.build();
        }else{
            if(fragment.isVisible()){
                return;
            }
        }

        // 已添加但不可见的fragment先关闭，再重新生成
        if (fragment.isAdded()){
            fragment.dismiss();
            fragment =builder.build();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(fragment, tag);
        // This allows showing the dialog after the state has been saved, at the risk of the
        // transaction being lost on restore.
        ft.commitAllowingStateLoss();
    }


    /**
     * 重置Dialog的显示位置
     * @param aDialog Dialog对象
     * @param aGravity 显示对齐位置
     * @param x 相对对齐位置x轴的偏移距离
     * @param y 相对对齐位置y轴的偏移距离
     */
    public void resetDialogPosition(Dialog aDialog, int aGravity, int x, int y) {
        Window dialogWindow = aDialog.getWindow();
        // Gravity and offsets are written back through setAttributes so the window applies them.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(aGravity);
        params.x = x;
        params.y = y;
        dialogWindow.setAttributes(params);
    }
}
