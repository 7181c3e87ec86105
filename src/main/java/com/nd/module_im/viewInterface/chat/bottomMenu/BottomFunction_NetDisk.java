/*
 * Bottom menu entry for sending a file from the cloud disk. A click first checks that a one-to-one
 * conversation already has its server conversation id; if not, it shows a toast and stops.
 * Otherwise it logs an analytics event and opens the net disk page through AppFactory, with
 * request code 26 delivered to the Activity behind the context.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

public class BottomFunction_NetDisk extends BottomFunction_Base {
    /**
     * The query parameter asks for the net disk file list in single-choice mode.
     */
    public static final String URL_CHOOSE_FILE_FROM_NETDISK = "cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=netdisk_key_single_choice";

    private boolean isClickEnable = true;

    @NonNull
    private IConversation mConversation;

    public BottomFunction_NetDisk(@NonNull IConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_net_disk);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_cloud;
    }

    @Override
    public void onClick(Context context) {
        // Only P2P conversations are checked; any other conversation type goes straight on to the
        // net disk page.
        if (mConversation instanceof IConversation_P2P
                && TextUtils.isEmpty(((IConversation_P2P) mConversation).getServerConversationId())) {
            ToastUtils.display(context, R.string.im_chat_conversation_init_id_fail);
        } else {
            if (isClickEnable) {
                isClickEnable = false;
            }
            EventAspect.triggerEvent("IM_talk_input", "发送云盘文件");
            Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
            selectFileFromNetDisk(activity);
        }

    }

    private void selectFileFromNetDisk(final Activity pActivity) {
        PageUri pageUri = new PageUri(URL_CHOOSE_FILE_FROM_NETDISK);
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public int getRequestCode() {
                // The host Activity sees this request code when the net disk page returns its
                // result.
                return 26;
            }

            @Override
            public Activity getActivityContext() {
                return pActivity;
            }
        });
    }
}
