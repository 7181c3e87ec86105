/*
 * Holds the settings for the course study screens. Callers fill them through the nested Builder
 * and call build(), which copies every Builder value into a new instance that is then read through
 * getters. Only the non-Wi-Fi study flag can still be changed after build(), through its own
 * setter. The Builder defaults match the field defaults, so a Builder with no setters called gives
 * the same values as the field initializers. The full screen setting is a bit mask made from the
 * FULLSCREEN constants, and implementing Serializable lets a whole instance be stored as a
 * Serializable extra.
 */
package com.nd.hy.android.platform.course.view;

import android.text.TextUtils;

import com.nd.hy.android.video.engine.model.ScaleType;

import java.io.Serializable;

public class CourseStudyConfiguration implements Serializable{

    // 默认插件路径
    private static final String COURSE_STUDY_DEFAULT_PLUGIN = "course_study_expand.xml";

    /**
     * 学习插件路径(为空则使用默认的路径)
     */
    private String             mPluginPath;
    /**
     * 是否启用非WI-FI环境下的学习(默认false)
     */
    private boolean            mEnableStudyOnNonWifi    = false;

    /**
     * 课程主页-默认Tab页签(默认0)
     */
    private int                mDefaultTabIndex         = 0;
    /**
     * 使用课程学习主页的样式:目前只支持两种样式
     * <p>0:默认的没有公用区域的ViewPager样式
     * <p>1:CollapsingToolbarLayout样式
     */
    private int                mStudyActivityStyle      = 0;
    /**
     * CollapsingToolbarLayout折叠样式高度dip(默认0)
     */
    private int                mCollapsingToolbarHeight = 0;
    /**
     * 是否启用阅读器适应宽度(默认false)
     */
    private boolean            mEnableReaderFitWidth    = false;
    /**
     * 学习主页ViewPager的缓存页数(默认为1)
     */
    private int                mOffscreenPageLimit      = 1;
    /**
     * 视频资源-单个资源独占整个界面
     */
    private boolean            mEnableSingleResource    = false;

    /**
     * Bit flags for mFullScreenType. Each resource kind has its own bit, so kinds can be combined
     * with |, and FULLSCREEN_NONE means no bit is set.
     */
    public static final int FULLSCREEN_NONE = 0x00;

    public static final int FULLSCREEN_VIDEO    = 0x01;
    public static final int FULLSCREEN_DOC      = 0x02;
    public static final int FULLSCREEN_EXERCISE = 0x04;
    /**
     * All three bits together: 0x01 | 0x02 | 0x04 = 0x07, the value the deprecated
     * setFullScreenPlayer always applies.
     */
    public static final int FULLSCREEN_ALL      = FULLSCREEN_VIDEO | FULLSCREEN_DOC | FULLSCREEN_EXERCISE;

    /**
     * Mask of the resource kinds shown full screen. For example, FULLSCREEN_VIDEO |
     * FULLSCREEN_EXERCISE = 0x05, and a kind is included when masking with its constant gives a
     * nonzero result.
     */
    private int mFullScreenType = FULLSCREEN_NONE;

    /**
     * Integer flags copied from the Builder; stays 0 when none were set.
     */
    private int        mIntentFlags = 0;
    /**
     * Player scale type, FitOriginal unless the Builder sets another.
     */
    private ScaleType  mScaleTypePlayer = ScaleType.FitOriginal;

    /**
     * 通过Builder创建一个CourseStudyConfiguration对象
     *
     * @param builder
     */
    protected CourseStudyConfiguration(Builder builder) {
        // The protected constructor means instances come from Builder.build() or from subclasses.
        // The Builder's boxed Boolean values unbox into the primitive fields here.
        mPluginPath = builder.mPluginPath;
        mEnableStudyOnNonWifi = builder.mEnableStudyOnNonWifi;
        mDefaultTabIndex = builder.mDefaultTabIndex;
        mStudyActivityStyle = builder.mStudyActivityStyle;
        mCollapsingToolbarHeight = builder.mCollapsingToolbarHeight;
        mIntentFlags = builder.mIntentFlags;
        mEnableReaderFitWidth = builder.mEnableReaderFitWidth;
        mScaleTypePlayer = builder.mScaleTypePlayer;
        mOffscreenPageLimit = builder.mOffscreenPageLimit;
        mEnableSingleResource = builder.mEnableSingleResource;
        mFullScreenType = builder.mFullScreenType;
    }

    /**
     * 得到学习插件路径
     *
     * @return
     */
    public String getPluginPath() {

        // An empty string counts the same as null, so setPluginPath("") also falls back to
        // course_study_expand.xml.
        return TextUtils.isEmpty(mPluginPath) ? COURSE_STUDY_DEFAULT_PLUGIN : mPluginPath;
    }

    /**
     * 是否启用非WI-FI环境下的学习
     *
     * @return
     */
    public boolean isEnableStudyOnNonWifi() {
        return mEnableStudyOnNonWifi;
    }


    /**
     * The only setter on a built object, so this flag can change after build() while every other
     * value stays as the Builder left it.
     */
    public void setEnableStudyOnNonWifi(boolean enableStudyOnNonWifi) {
        this.mEnableStudyOnNonWifi = enableStudyOnNonWifi;
    }

    public int getDefaultTabIndex() {
        return mDefaultTabIndex;
    }

    public int getStudyActivityStyle() {
        return mStudyActivityStyle;
    }

    public int getCollapsingToolbarHeight() {
        return mCollapsingToolbarHeight;
    }

    public ScaleType getScaleTypePlayer() {
        return mScaleTypePlayer;
    }

    public int getIntentFlags() {
        return mIntentFlags;
    }

    public boolean isEnableReaderFitWidth() {
        return mEnableReaderFitWidth;
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public boolean isEnableSingleResource() {
        return mEnableSingleResource;
    }

    public int getFullScreenType() {
        return mFullScreenType;
    }

    /**
     * CourseStudyConfiguration构建器
     */
    public static class Builder {
        /**
         * Two of these flags use boxed Boolean, so their setters take Boolean arguments; the other
         * defaults mirror the outer fields.
         */
        private String  mPluginPath;
        private Boolean mEnableStudyOnNonWifi = false;

        private int    mDefaultTabIndex    = 0;
        private int    mStudyActivityStyle = 0;
        private int    mCollapsingToolbarHeight = 0;

        private int      mIntentFlags = 0;
        private Boolean  mEnableReaderFitWidth = false;
        private ScaleType   mScaleTypePlayer = ScaleType.FitOriginal;
        private int         mOffscreenPageLimit = 1;
        private boolean     mEnableSingleResource = false;
        /**
         * Starts with no full screen bits. setFullScreenType replaces the whole mask rather than
         * adding to it.
         */
        private int         mFullScreenType = FULLSCREEN_NONE;

        public Builder() {

        }

        /**
         * 通过builder配置构建一个CourseStudyConfiguration新实例
         *
         * @return
         */
        public CourseStudyConfiguration build() {
            // Each call builds a new instance from the Builder's current values. One Builder can
            // therefore produce several configurations, and later setter calls don't affect
            // instances already built.
            return new CourseStudyConfiguration(this);
        }

        /**
         * 设置学习插件路径
         *
         * @param pluginPath
         * @return
         */
        public Builder setPluginPath(String pluginPath) {
            // A null or empty value keeps the default plugin path, because getPluginPath decides
            // this at read time.
            this.mPluginPath = pluginPath;
            return this;
        }

        /**
         * 是否启用非WI-FI环境下的学习(默认FALSE)
         *
         * @param enableStudyOnNonWifi
         * @return
         */
        public Builder setEnableStudyOnNonWifi(Boolean enableStudyOnNonWifi) {
            this.mEnableStudyOnNonWifi = enableStudyOnNonWifi;
            return this;
        }

        /**
         * 课程主页-默认Tab页签(默认0)
         *
         * @param defaultTabIndex
         * @return
         */
        public Builder setDefaultTabIndex(int defaultTabIndex) {
            this.mDefaultTabIndex = defaultTabIndex;
            return this;
        }

        /**
         * 使用课程学习主页的样式:目前只支持两种样式
         * <p>0:默认的没有公用区域的ViewPager样式
         * <p>1:CollapsingToolbarLayout样式
         *
         * @param studyActivityStyle
         * @return
         */
        public Builder setStudyActivityStyle(int studyActivityStyle) {
            this.mStudyActivityStyle = studyActivityStyle;
            return this;
        }

        /**
         * CollapsingToolbarLayout折叠样式高度dip(默认0)
         *
         * @param collapsingToolbarHeight
         * @return
         */
        public Builder setCollapsingToolbarHeight(int collapsingToolbarHeight) {
            this.mCollapsingToolbarHeight = collapsingToolbarHeight;
            return this;
        }

        /**
         * 视频资源-全屏展示
         *
         * @param fullScreenPlayer 未使用
         * @return
         *
         * @deprecated 无论参数为何值，都设置为 {@link #FULLSCREEN_ALL}，请使用 {@link #setFullScreenType(int)}
         */
        @Deprecated
        public Builder setFullScreenPlayer(boolean fullScreenPlayer) {
            // Overwrites any mask set earlier by setFullScreenType, and a later setFullScreenType
            // call overwrites this one in turn, so the order of calls decides the result.
            mFullScreenType = FULLSCREEN_ALL;
            return this;
        }

        public Builder setIntentFlags(int intentFlags) {
            // Stored as given and returned by getIntentFlags; the Builder adds nothing to it.
            mIntentFlags = intentFlags;
            return this;
        }

        /**
         * 是否启用阅读器适应宽度
         *
         * @param enableReaderFitWidth
         * @return
         */
        public Builder setEnableReaderFitWidth(Boolean enableReaderFitWidth) {
            this.mEnableReaderFitWidth = enableReaderFitWidth;
            return this;
        }

        /**
         * 设置播放的视频大小样式
         *
         * @param scaleTypePlayer
         * @return
         */
        public Builder setScaleTypePlayer(ScaleType scaleTypePlayer) {
            this.mScaleTypePlayer = scaleTypePlayer;
            return this;
        }

        /**
         * 设置学习主页ViewPager的缓存页数
         *
         * @param offscreenPageLimit
         * @return
         */
        public Builder setOffscreenPageLimit(int offscreenPageLimit) {
            // Defaults to 1; the value is stored without any range check.
            this.mOffscreenPageLimit = offscreenPageLimit;
            return this;
        }

        /**
         * 视频资源-单个资源独占整个界面
         *
         * @param enableSingleResource
         * @return
         */
        public Builder setEnableSingleResource(boolean enableSingleResource) {
            this.mEnableSingleResource = enableSingleResource;
            return this;
        }

        /**
         * 视频 | 文档 | 测试 的全屏状态，可组合多种资源的样式，例如：
         * <p/>
         * <code lang="java">
         *     CourseStudyConfiguration configuration = new CourseStudyConfiguration.Builder()
         *                .setFullScreenType(CourseStudyConfiguration.FULLSCREEN_VIDEO | CourseStudyConfiguration.FULLSCREEN_EXERCISE)
         *                .build();
         * </code>
         * <p/>
         * 设置此资源的全屏模式，则该资源播放的时候即全屏展示。
         *
         * @param fullScreenType    @see FULLSCREEN_VIDEO
         *                          @see FULLSCREEN_DOC
         *                          @see FULLSCREEN_EXERCISE
         *
         * @return
         */
        public Builder setFullScreenType(int fullScreenType) {
            // Assigns rather than OR-ing, so pass the full combined mask in one call. For example,
            // setFullScreenType(FULLSCREEN_DOC) followed by setFullScreenType(FULLSCREEN_VIDEO)
            // leaves only 0x01.
            mFullScreenType = fullScreenType;
            return this;
        }
    }


}
