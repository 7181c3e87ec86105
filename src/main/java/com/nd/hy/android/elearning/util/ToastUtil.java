/*
 * Shows centered toasts through one SuperToast kept in a static field. While that toast exists,
 * further calls only replace its text, and the dismiss listener clears the field so the next call
 * creates and shows a new one. Text can be given directly or as a string resource resolved through
 * the app context, and the duration is 2000 unless given.
 */
package com.nd.hy.android.elearning.util;

import android.view.Gravity;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class ToastUtil {

    private static SuperToast mSuperToast;

    private static SuperToast.OnDismissListener mOnDismissListener = new SuperToast.OnDismissListener() {

        @Override
        public void onDismiss(View view) {
            mSuperToast = null;
        }
    };

    public static void toast(CharSequence msg) {

        if (mSuperToast == null) {
            mSuperToast = SuperToast.create(AppContextUtil.getContext(), msg, 2000);
            mSuperToast.setGravity(Gravity.CENTER, 0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            // The toast already on screen keeps its own duration; only its text changes.
            mSuperToast.setText(msg);
        }

    }

    public static void toast(CharSequence msg, int time) {
        if (mSuperToast == null) {
            mSuperToast = SuperToast.create(AppContextUtil.getContext(), msg, time);
            mSuperToast.setGravity(Gravity.CENTER, 0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            // time is ignored here, since the running toast was created with its own duration.
            mSuperToast.setText(msg);
        }
    }

    public static void toast(int resourceId) {
        if (mSuperToast == null) {
            mSuperToast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resourceId),
                    2000);
            mSuperToast.setGravity(Gravity.CENTER, 0, 0);
            mSuperToast.setOnDismissListener(mOnDismissListener);
            mSuperToast.show();
        } else {
            mSuperToast.setText(AppContextUtil.getString(resourceId));
        }
    }

}
