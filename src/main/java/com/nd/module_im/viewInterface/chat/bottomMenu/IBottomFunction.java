package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * <p/>
 * 聊天界面底部功能区的一个菜单项,要扩展功能时, new一个实现此接口的对象, 并调用ChatBottomFunctionFactory.getInstance().addListGridItem(你的菜单实现类)
 */
public interface IBottomFunction {
    /**
     * 显示在底部菜单中的图标资源id
     *
     * @return
     */
    int getAppResId();

    /**
     * 当前菜单项的显示文本
     *
     * @param pContext
     * @return
     */
    String getLabel(Context pContext);

    /**
     * 点击事件,例如启动相机
     *
     * @param pConversation
     * @param it
     */

    void onClick(Context pContext, IBottomFunctionDataSwitcher it, IConversation pConversation);

    /**
     * 是否可见
     *
     * @param pConversation 对话
     * @return 是否可见
     */
    boolean isEnable(IConversation pConversation);

    /**
     * 所在界面resume时调用
     *
     * @param pContext
     */
    void onActivityResume(Context pContext);


    /**
     * 所在界面销毁时调用
     *
     * @param pContext
     */
    void onActivityDestroy(Context pContext);



}
