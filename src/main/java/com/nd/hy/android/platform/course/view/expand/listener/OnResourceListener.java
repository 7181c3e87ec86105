package com.nd.hy.android.platform.course.view.expand.listener;

import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Callbacks a course-study plugin receives around opening, closing and downloading a resource,
 * player size changes and study-time recording.
 */
public interface OnResourceListener {

    /**
     * Kinds of resource action; CLOSE is the one the network check in CsNetworkPlugin never
     * blocks.
     */
    enum Action {
        OPEN, CLOSE, DOWNLOAD;

        Action() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 资源操作之前，将被回调
     *
     * @param action           资源动作
     * @param platformResource 平台资源
     * @return false - 不允许操作，true - 允许操作
     */
    boolean onBeforeResourceAction(Action action, PlatformResource platformResource);

    /**
     * 资源操作发生
     *
     * @param action           资源动作
     * @param platformResource 平台资源
     */
    void onResourceAction(Action action, PlatformResource platformResource);

    /**
     * 改变播放器尺寸（全屏不全屏）
     *
     * @param fullScreen true - 全屏
     */
    void onPlayerScreenSizeChanged(boolean fullScreen);

    /**
     * 记录学习时间
     *
     * @param platformResource 平台资源
     */
    void onRecordResource(PlatformResource platformResource);
}
