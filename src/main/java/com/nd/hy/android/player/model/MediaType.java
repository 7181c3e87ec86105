package com.nd.hy.android.player.model;

/**
 * Description：播放类型
 */

public class MediaType {

    /**
     * 图片
     */
    public static final int PHOTO = 1;
    /**
     * 视频
     */
    public static final int VIDEO = 2;
    /**
     * 全景视屏
     */
    public static final int TOUR= 3;
}
