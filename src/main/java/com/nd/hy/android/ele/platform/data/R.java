package com.nd.hy.android.ele.platform.data;

/**
 * R文件
 */
public final class R
{
    /**
     * String文件类
     */
    public static final class string
    {
        /**
         * 数据异常提示
         */
        public static final int ecs_data_error_tips = 2131299866;

        /**
         * 网络异常提示
         */
        public static final int ecs_net_error_tips = 2131299868;

        public static final int ecs_net_bad_tips = 2131299867;
    }
}
