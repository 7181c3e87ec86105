/*
 * Checks whether a user is logged in before an action and, if not, leads the user to login, either
 * directly or through a confirmation dialog. Both loginValidate variants return true only when a
 * user is logged in, so callers go ahead on true and stop on false. The dialog's right button
 * dismisses it and opens the login page. The left button only dismisses it.
 */
package com.nd.hy.android.elearning.util;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 登录校验工具类
 */
public class LoginValidateUtil {

    /**
     * 登录校验，未登录则弹框登录
     */
    public static boolean loginValidate(FragmentManager fragmentManager) {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        } else {
            
            // The dialog is created only when ViewUtil calls the builder, and CommonConfirmDlg.TAG
            // is its tag.
            ViewUtil.safeShowDialogFragment(fragmentManager,new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                    @Override
                    public CommonConfirmDlg build() {
                        return getLoginConfirmDlg();
                    }
                }, CommonConfirmDlg.TAG);
        }
        // False is returned right after the dialog is shown, before the user answers it.
        return false;
    }
    
    /**
     * 登录校验，未登录则跳转登录页
     */
    public static boolean loginValidate() {
        if (UCManagerUtil.isUserLogin()) {
            return true;
        } else {
            showUcLogin();
        }
        return false;
    }
    
    /**
     * @return 登录弹框构建
     */
    private static CommonConfirmDlg getLoginConfirmDlg(){
        // The dialog is final so that the button listener can dismiss this same instance.
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
        loginConfirmDlg.setTitle(R.string.ele_login_validate_title);
        loginConfirmDlg.setContent(R.string.ele_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.ele_login_validate_right_text);
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnRightClickListener() {
                loginConfirmDlg.dismiss();
                showUcLogin();
            }

            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
            }
        });
        
        return loginConfirmDlg;
    }
    
    private static void showUcLogin(){
        // Opens the user-center login component through AppFactory's page router, with guest mode
        // turned off in the page address.
        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }
}
