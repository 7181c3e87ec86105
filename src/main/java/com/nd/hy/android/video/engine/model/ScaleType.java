/*
 * Ways the video picture can be scaled into its view: best fit, fit horizontally or vertically,
 * fill, fixed 16:9 or 4:3 ratios, or original size.
 */
package com.nd.hy.android.video.engine.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 界面缩放类型
 */
public enum ScaleType {
    /**
     * 最适合大小
     */
    FitBest,
    /**
     * 适合横向方向
     */
    FitHorizontal,
    /**
     * 适合纵向方向
     */
    FitVertical,
    /**
     * 填充
     */
    FitFill,
    /**
     * 16 : 9
     */
    Fit16_9,
    /**
     * 4 : 3
     */
    Fit4_3,
    /**
     * 原始大小
     */
    FitOriginal;

    ScaleType() {
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }
}
