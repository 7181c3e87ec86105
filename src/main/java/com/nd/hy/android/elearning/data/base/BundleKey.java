/*
 * Holds shared string key constants. The private constructor prevents instances.
 */
package com.nd.hy.android.elearning.data.base;

public class BundleKey {

    private BundleKey() {

    }

    public static final String JUMP_FROM = "jump_from";
    /**
     *  频道类型
     */
    public static final String CHANNEL_TYPE = "channel_type";
}
