/*
 * Bottom-menu item that starts the camera with a new output file under the public Pictures
 * directory. On click it logs an input event. openCamera then checks camera permission, external
 * storage and the target directory in turn, stopping with a toast at the first failure. After the
 * start request it passes the planned file Uri to the caller's callback.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.PermissionUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.core.utils.SdCardUtils;

import rx.functions.Action1;

public class CameraFunction extends BaseBottomFunction {

    @NonNull private Action1<Uri> callback;

    public CameraFunction(@NonNull Action1<Uri> callback) {
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_take_pic);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_photo;
    }


    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_input", "发送拍照");
        if (context != null) {
            openCamera(context);
        }
    }

    public void openCamera(Context context) {
        // Each check returns early, so the camera is not started and the callback is not called
        // unless all three pass.
        if (!PermissionUtils.cameraIsCanUse(context)) { // 没有相机权限
            Toast.makeText(context, R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!SdCardUtils.isSdCardExist()) {
            CommonUtils.displayToast(context, R.string.im_chat_no_sdcard);
            return;
        }

        File sdCardDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!sdCardDir.exists()) {

            // mkdir creates only the last directory of the path. If it fails, a toast is shown and
            // nothing starts.
            if (!sdCardDir.mkdir()) {
                CommonUtils.displayToast(context, R.string.im_chat_create_dir);
                return;
            }
        }



        // The file name is the current uri value, then the millisecond clock, then .jpg. For
        // example, a current uri of 1001 at 123456 ms gives 1001123456.jpg.
        Uri outFileUri = Uri.fromFile(new File(sdCardDir.getAbsolutePath(), IMGlobalVariable.getCurrentUri() + System.currentTimeMillis() + ".jpg"));

        PermissionUtils.ensureCameraAndStart(StyleUtils.contextThemeWrapperToActivity(context), outFileUri, 18);
        // The callback receives the Uri right after the start request, before any picture exists,
        // so the caller gets the expected output location, not a finished file.
        callback.call(outFileUri);
    }


    @Override
    public boolean equals(Object o) {
        // Every CameraFunction equals every other, whatever its callback; any other object falls
        // back to the inherited equals.
        if (o == null || !(o instanceof CameraFunction)) {
            return super.equals(o);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from the class name, so all equal instances hash alike.
        return getClass().getName().hashCode();
    }
}
