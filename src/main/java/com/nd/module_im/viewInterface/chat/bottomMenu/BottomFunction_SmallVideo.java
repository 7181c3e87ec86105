/*
 * Adds a chat bottom-menu entry that asks for camera and microphone permission and, once both are
 * granted, opens the video recorder with fixed size and duration limits. A refusal shows a short
 * toast instead.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 录小视频
 */
public class BottomFunction_SmallVideo extends BottomFunction_Base {

    @Override
    public String getLabel(final Context ctx) {
        return ctx.getString(R.string.im_chat_attach_small_video);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shortvideo;
    }

    @Override
    public void onClick(final Context context) {
        // A null context ends the click at once, because both the permission request and the toast
        // need one.
        if (context == null) {
            return;
        }

        // The two permissions come back as one Boolean that is true only when both are granted.
        // Granting the camera alone still leads to the toast.
        RxPermissions.getInstance(context)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean is) {
                                if (is) {
                                    takeSmallVideo(context);
                                } else {
                                    Toast.makeText(context, R.string.im_chat_no_record_or_camera_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    public void takeSmallVideo(Context context) {
        // The context may be theme-wrapped, so it is resolved to its Activity before the recorder
        // is launched with request code 20.
        Activity holderActivity = StyleUtils.contextThemeWrapperToActivity(context);
        toRecordVideoActivity(holderActivity, 20);
    }
    /**
     * 调用录像
     */
    public static void toRecordVideoActivity(Activity activity, int requestCode) {
        // The two sizes, the maximum of 30 and the minimum of 3 are fixed here. They apply to
        // every recording started through this public static method, including calls from other
        // classes.
        RecorderOption recordConfig = new RecorderOption(480, 320);
        recordConfig.setMaxVideoDuration(30);
        recordConfig.setMinVideoDuration(3);
        MediaRecorderFactory.toRecordVideoActivity(activity, recordConfig, requestCode);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances count as equal, and hashCode uses only the class name, so equal
        // objects share a hash and a duplicate-checked list keeps at most one entry of this type.
        return o != null && o instanceof BottomFunction_SmallVideo ? true : super.equals(o);
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
