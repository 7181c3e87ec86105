/*
 * Wrapper that hands the given FragmentManager to LoginValidateUtil.loginValidate, so the sign-in
 * dialog is added through that manager.
 */
package com.nd.hy.android.lesson.utils;

import android.support.v4.app.FragmentManager;

import com.nd.hy.android.elearning.util.LoginValidateUtil;

public class CourseLoginValidateUtil {

    /** Asks the user to sign in (the e-learning sign-in dialog). */
    public static void showLoginDialog(FragmentManager fragmentManager) {
        LoginValidateUtil.loginValidate(fragmentManager);
    }
}
