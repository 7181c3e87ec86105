/*
 * Bottom-menu item that opens the net-disk component in single-choice mode so one cloud file can
 * be picked and returned. For a one-to-one conversation it first requires a server conversation id
 * and shows a toast instead when that id is empty. Otherwise it logs an input event and starts the
 * page with request code 26 from the activity behind the click context.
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
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

public class NetDiskFunction extends BaseBottomFunction {
    @NonNull
    private IConversation conversation;
    private boolean initial = true;

    public NetDiskFunction(@NonNull IConversation conversation) {
        this.conversation = conversation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_net_disk);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_cloud;
    }


    @Override
    public void onClick(Context context) {
        // Only IConversation_P2P is checked; other conversation kinds go straight to the page.
        // TextUtils.isEmpty treats a null id and an empty id alike, and either one blocks the
        // page.
        if (conversation instanceof IConversation_P2P
                && TextUtils.isEmpty(((IConversation_P2P) conversation).getServerConversationId())) {
            ToastUtils.display(context, R.string.im_chat_conversation_init_id_fail);
        } else {
            if (initial) {
                initial = false;
            }
            // The event is logged only on the path that actually opens the page.
            EventAspect.triggerEvent("IM_talk_input", "发送云盘文件");
            openNetDisk(StyleUtils.contextThemeWrapperToActivity(context));
        }
    }

    private void openNetDisk(final Activity activity) {
        // The query parameter puts the net-disk file list into single-choice mode.
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=netdisk_key_single_choice"), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                // The page's result is tied to request code 26 for the activity returned below.
                return 26;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }


}
