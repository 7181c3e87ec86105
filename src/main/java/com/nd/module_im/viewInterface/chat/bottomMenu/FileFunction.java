/*
 * Bottom-menu item that logs an input event and opens the local file explorer for a result with
 * request code 4100. equals treats all FileFunction instances as one, and hashCode depends only on
 * the class.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

public class FileFunction extends BaseBottomFunction {
    public FileFunction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_file);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_folder;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_input", "发送文件");
        // The event is logged first, so a null context still records it but skips the explorer.
        if (context != null) {
            openFileExplorer(context);
        }
    }

    private void openFileExplorer(Context context) {
        Intent intentQ = new Intent(context, LocalFileExplorerActivity.class);
        // startActivityForResult needs an Activity, so the click context is converted first. The
        // chosen file returns to that activity's onActivityResult under code 4100.
        StyleUtils.contextThemeWrapperToActivity(context).startActivityForResult(intentQ, 4100);
    }


    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FileFunction)) {
            return super.equals(o);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }

}
