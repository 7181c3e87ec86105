/*
 * Recommended group variant: the static helpers name this class as the intent's target, so the
 * inherited onCreate runs under this screen.
 */
package com.nd.module_im.group.setting.activity.impl;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.group.setting.activity.GroupSettingActivity;

/**
 * The settings screen of a recommended group.
 */
public class GroupSettingRecommendActivity extends GroupSettingActivity {

    public static void start(Context context, long gid) {
        start(context, gid, GroupSettingRecommendActivity.class);
    }

    public static void startForResult(Activity activity, long gid) {
        startForResult(activity, gid, GroupSettingRecommendActivity.class);
    }
}
