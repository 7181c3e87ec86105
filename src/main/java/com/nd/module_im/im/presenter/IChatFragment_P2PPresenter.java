/*
 * Extends the shared chat presenter contract for one-to-one chats. It adds view access to the
 * level icon, flower button, user info area, subtitle and detail menu, along with presenter
 * queries for burn-after-reading, online status and broadcast handling.
 */
package com.nd.module_im.im.presenter;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * IM单聊页面Presenter
 *
 */
public interface IChatFragment_P2PPresenter extends ICommonChatFragmentPresenter{


    /**
     * Adds the one-to-one widgets on top of the common view contract.
     */
    interface IView extends ICommonChatFragmentPresenter.IView {

        ImageView getChatLevelIcon();

        RelativeLayout getBtnSendFlower();

        LinearLayout getUserInfoContainer();

        TextView getTvSubTitle();

        MenuItem getDetailMenu();

        void initSendFlowerView(View view);

        void refreshDetailMenu();

        void changeTypingStatus(boolean online);

        boolean isFragmentAdded();
    }

    boolean isBurnEnabled();

    /**
     * 是否显示在线状态
     */

    boolean showOnlineStatus();

    /**
     * 处理收到的广播
     */

    void doOnReceiveBroadcast(final Map<String, String> data);

    void notifyOnlineStatus();

    void getQuickPhone();

    /**
     * 打开红包
     */
    void goRedEvenlope();
}
