/*
 * Builds explicit Intents for the group collaboration screens and starts them, putting the group
 * id and, per method, directory ids, a flag or an id list into extras. The public key constants
 * are the names receiving activities must read; a few keys are string literals inside the methods,
 * so a receiver must use those same strings. Methods taking a plain Context add
 * FLAG_ACTIVITY_NEW_TASK when it is not an Activity. Methods taking an Activity start the target
 * directly, two of them for a result delivered back to that activity's onActivityResult.
 */
package com.nd.anroid.im.groupshare.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.im.filecollection.ui.base.utils.NetWorkUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.ToastUiUtils;
import com.nd.android.im.filecollection.ui.move.activity.BaseMoveActivity;
import com.nd.android.im.filecollection.ui.upload.activity.BaseUploadCommonActivity;
import com.nd.anroid.im.groupshare.R;
import com.nd.anroid.im.groupshare.ui.collection.activity.GSCollectionActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 跳转工具类
 */
public class JumpUtils {

    /**
     * Extra key for the group id; every method here writes it as a long, so a receiver must read
     * it with getLongExtra.
     */
    public final static String GROUP_ID = "GROUP_ID";
    public final static String SELECT_DIR_ID = "SELECT_DIR_ID";

    /**
     * Extra key for the boolean that only the four-argument jumpToMainActivity writes; targets
     * started by the other overloads find no value under it.
     */
    public final static String IS_CHECK_PARENT_DIR = "IS_CHECK_PARENT_DIR";

    public JumpUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 群协作主界面
     *
     * @param context
     * @param groupId
     */
    public static void jumpToMainActivity(Context context, long groupId) {
        Intent intent = new Intent(context, GSCollectionActivity.class);
        // Android requires a new task when an activity is started from a non-Activity context such
        // as the application context, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(GROUP_ID, groupId);
        context.startActivity(intent);
    }


    /**
     * 跳转到群协作主界面
     *
     * @param context
     * @param groupId
     * @param selectDirId
     */
    public static void jumpToMainActivity(Context context, long groupId, long selectDirId) {
        // Unlike the two-argument overload, this one refuses to navigate when the network is
        // unavailable: it shows a toast and returns without starting anything.
        if (!NetWorkUiUtils.isNetWorkAvailable(context)) {
            ToastUiUtils.toast(context, R.string.cscollection_tips_network_unavailable);
            return;
        }
        Intent intent = new Intent(context, GSCollectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(SELECT_DIR_ID, selectDirId);
        context.startActivity(intent);
    }

    /**
     * 跳转到群协作主界面
     *
     * @param context
     * @param groupId
     * @param selectDirId
     * @param isCheckParentDir
     */
    public static void jumpToMainActivity(Context context, long groupId, long selectDirId, boolean isCheckParentDir) {
        if (!NetWorkUiUtils.isNetWorkAvailable(context)) {
            ToastUiUtils.toast(context, R.string.cscollection_tips_network_unavailable);
            return;
        }
        Intent intent = new Intent(context, GSCollectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(SELECT_DIR_ID, selectDirId);
        intent.putExtra(IS_CHECK_PARENT_DIR, isCheckParentDir);
        context.startActivity(intent);
    }

    /**
     * 跳转到目标界面（带 GroupId 参数）
     *
     * @param context
     * @param destinationActivity
     * @param groupId
     */
    public static void jumpWithGroupId(Context context, Class<? extends Activity> destinationActivity, long groupId) {
        Intent intent = new Intent(context, destinationActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(GROUP_ID, groupId);
        context.startActivity(intent);
    }

    /**
     * 跳转到目标界面（带 GroupId 参数）并需要返回结果值
     *
     * @param activity
     * @param destinationActivity
     * @param groupId
     * @param requestCode
     */
    public static void jumpWithGroupIdForResult(Activity activity, Class<? extends Activity> destinationActivity
            , long groupId, int requestCode) {
        // No new-task flag is needed because an Activity is required, and the request code comes
        // back in that activity's onActivityResult.
        Intent intent = new Intent(activity, destinationActivity);
        intent.putExtra(GROUP_ID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到移动目标界面（带 GroupId，待移动的Id 参数）
     *
     * @param activity
     * @param destinationActivity
     * @param groupId
     * @param entityIdList
     * @param sourceDirId
     * @param requestCode
     */
    public static void jumpToMoveActivity(Activity activity, Class<? extends BaseMoveActivity> destinationActivity
            , long groupId, List<Long> entityIdList, long sourceDirId, int requestCode) {
        Intent intent = new Intent(activity, destinationActivity);
        intent.putExtra(GROUP_ID, groupId);
        // The cast requires the caller's list to be Serializable, as an ArrayList is; any other
        // list throws ClassCastException here before an activity starts.
        intent.putExtra("ENTITY_ID_LIST", (Serializable) entityIdList);
        intent.putExtra("SOURCE_DIR_ID", sourceDirId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到上传目标界面（带 GroupId ）
     *
     * @param activity
     * @param destinationActivity
     * @param groupId
     * @param currentDirId
     */
    public static void jumpToUploadActivity(Activity activity, Class<? extends BaseUploadCommonActivity> destinationActivity
            , long groupId, long currentDirId) {
        Intent intent = new Intent(activity, destinationActivity);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra("CURRENT_DIR_ID", currentDirId);
        // Started without a request code, so the upload screen returns no result to the caller.
        activity.startActivity(intent);
    }
}
