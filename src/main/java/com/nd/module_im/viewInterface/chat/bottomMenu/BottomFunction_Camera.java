/*
 * Bottom menu entry that takes a photo with the camera. A click logs an analytics event, then
 * checks the SD card, makes sure the public Pictures directory exists, picks a unique target file
 * and asks the permission helper to start the camera writing there, handing the target URI to the
 * callback. All instances compare equal and share one hash.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.PermissionUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.io.File;

import nd.sdp.android.im.core.utils.SdCardUtils;

import rx.functions.Action1;

/**
 * IM - 底部栏：拍照
 */
public class BottomFunction_Camera extends BottomFunction_Base {

    @NonNull
    private Action1<Uri> mCameraCallback;

    public BottomFunction_Camera(@NonNull Action1<Uri> cameraCallback) {
        mCameraCallback = cameraCallback;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_take_pic);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_photo;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_input", "发送拍照");
        if (context != null) {
            selectPicFromCamera(context);
        }
    }

    public void selectPicFromCamera(Context ctx) {
        if (!SdCardUtils.isSdCardExist()) {
            // sd卡是否可用
            CommonUtils.displayToast(ctx, R.string.im_chat_no_sdcard);
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last directory level; if the directory is missing and cannot be
        // made, a toast is shown and nothing starts.
        if (!file.exists() && !file.mkdir()) {
            CommonUtils.displayToast(ctx, R.string.im_chat_create_dir);
            return;
        }

        // Name is the current user URI followed by the current millis, e.g. "u1" at 5000 ms gives
        // "u15000.jpg", keeping one user's shots apart.
        File mCameraFile = new File(file.getAbsolutePath(), IMGlobalVariable.getCurrentUri()
                + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(mCameraFile);

        PermissionUtils.ensureCameraAndStart(StyleUtils.contextThemeWrapperToActivity(ctx), uri, 18);
        // The callback gets the URI right away, without waiting for the capture result, so the
        // caller can keep it until request code 18 returns.
        mCameraCallback.call(uri);

    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof BottomFunction_Camera) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
