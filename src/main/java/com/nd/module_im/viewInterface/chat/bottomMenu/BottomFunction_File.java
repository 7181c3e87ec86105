/*
 * Bottom menu entry for sending a local file: a click logs an analytics event and opens the local
 * file explorer for result with request code 4100 on the Activity behind the context. All
 * instances are equal and share a hash, so a set keeps at most one.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * IM - 底部栏：文件
 */
public class BottomFunction_File extends BottomFunction_Base {

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_file);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_folder;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_input", "发送文件");
        // A null context skips the explorer, though the event has already been logged.
        if (context != null) {
            selectFileFromLocal(context);
        }
    }

    private void selectFileFromLocal(Context context) {
        Intent intent = new Intent(context, LocalFileExplorerActivity.class);

        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        activity.startActivityForResult(intent, 4100);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof BottomFunction_File) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
