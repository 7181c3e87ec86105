/*
 * Fixed menu entry that opens the video recorder once camera and microphone permissions are
 * granted. A click requests both permissions through RxPermissions. When they are granted,
 * recordVideo unwraps the context to an Activity and startRecordActivity launches the recorder
 * with fixed options. The recorder's result goes back to that Activity under the request code
 * passed in, which is 20 for a click. A refusal shows a toast instead.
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
import com.nd.sdp.imapp.fix.Hack;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 小视频录制
 * 默认写死的menu function
 */

public class ShortVideoMenuItem extends BaseBottomFunction {
    public ShortVideoMenuItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_small_video);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shortvideo;
    }

    @Override
    public void onClick(final Context context) {
        // A null context makes the click do nothing.
        if (context != null) {
            // RxPermissions emits a single true only when every requested permission is granted,
            // so losing either permission leads to the toast.
            RxPermissions.getInstance(context).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Action1<Boolean>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                recordVideo(context);
                            } else {
                                Toast.makeText(context, R.string.im_chat_no_record_or_camera_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        // Errors from the permission request end here, with no message shown to
                        // the user.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    public void recordVideo(Context context) {
        // The click context may be a theme wrapper, so it is unwrapped to the Activity that will
        // receive the recorder's result.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        // Whichever Activity handles the result must check for request code 20 to pick up the
        // recorded video.
        startRecordActivity(activity, 20);
    }

    public static void startRecordActivity(Activity activity, int requestCode) {
        RecorderOption option = new RecorderOption(480, 320);
        // Maximum 30 and minimum 3 are given in whatever unit RecorderOption uses for video
        // duration.
        option.setMaxVideoDuration(30);
        option.setMinVideoDuration(3);
        MediaRecorderFactory.toRecordVideoActivity(activity, option, requestCode);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the type, matching the class-name hash below, so there is at
        // most one such entry per set.
        boolean result = obj != null && obj instanceof ShortVideoMenuItem;

        if (!result) {
            result = super.equals(obj);
        }

        return result;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
