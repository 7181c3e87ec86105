/*
 * Reads the current user from the UCManager singleton. isUserLogin treats a non-null current user
 * as logged in. Each getter checks it first and returns an empty string when nobody is logged in.
 */
package com.nd.hy.android.elearning.data.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

/**
 * UC 当前用户信息工具类
 */
public class UCManagerUtil {

    public UCManagerUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取用户 Token
     *
     * @return token
     */
    public static String getUserToken() {
        String token = "";
        if (isUserLogin()) {
            // Each getter calls getCurrentUser again after the check rather than reusing the
            // object it tested.
            token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }
        return token;
    }

    /**
     * 获取用户ID
     *
     * @return userId
     */
    public static String getUserId() {
        String userId = "";
        if (isUserLogin()) {
            // String.valueOf turns the uid into text; with no login the result stays empty rather
            // than numeric.
            userId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return userId;
    }

    /**
     * 获取用户昵称
     *
     * @return 昵称
     */
    public static String getNickName() {
        String userId = "";
        if (isUserLogin()) {
            userId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getNickName());
        }
        return userId;
    }

    /**
     * 用户是否已登录
     */
    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /**
     * 获取用户图像
     */
    public static String getUserAvatar() {
        String avatar = "";
        if (isUserLogin()) {
            avatar = UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
        }
        return avatar;
    }

}
