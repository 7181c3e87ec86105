/*
 * Launch settings for an answering session, built through the nested Builder. Callers set values
 * on a Builder, then build() copies every value into a fresh MeasureConfig. The outer class
 * exposes getters only, so a built config cannot be changed through its public API. It is
 * Serializable, so it can be put into an Intent or Bundle as long as MeasureProblemType is
 * serializable too.
 */
package com.nd.hy.android.ele.exam.config;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;

import java.io.Serializable;

/**
 * 答题启动配置
 */

public class MeasureConfig implements Serializable {
    /**
     * 试卷id
     */
    private String mMeasureId;

    /**
     * 是否接收进度
     */
    private boolean mIsReceiverProgress;

    /**
     * 客户化数据
     */
    private String mCustomData;

    /**
     * 作答类型
     */
    private MeasureProblemType mMeasureProblemType;

    /**
     * 课程Id
     */
    private String mCourseId;

    /**
     * 是否表单互评
     */
    private boolean mIsFormCmp;

    /**
     * The public no-arg constructor leaves every field at its default: null strings and null type,
     * false for both flags.
     */
    public MeasureConfig() {
    }

    public String getMeasureId() {
        return mMeasureId;
    }

    public boolean isReceiverProgress() {
        return mIsReceiverProgress;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public boolean isFormCmp() {
        return mIsFormCmp;
    }

    /**
     * Mirrors each MeasureConfig field one for one; any setter never called leaves its field null
     * or false in the built config.
     */
    public static class Builder {

        private String     mMeasureId;
        private boolean    mIsReceiverProgress;
        private String     mCustomData;
        private MeasureProblemType mMeasureProblemType;
        private String mCourseId;
        private boolean    mIsFormCmp;

        /**
         * Copies all six fields across. A field added to MeasureConfig needs a line here, or
         * build() will silently leave it at its default.
         */
        private void apply(MeasureConfig measureConfig) {
            measureConfig.mMeasureId = mMeasureId;
            measureConfig.mIsReceiverProgress = mIsReceiverProgress;
            measureConfig.mCustomData = mCustomData;
            measureConfig.mMeasureProblemType = mMeasureProblemType;
            measureConfig.mCourseId = mCourseId;
            measureConfig.mIsFormCmp = mIsFormCmp;
        }

        public Builder setMeasureId(String pMeasureId) {
            mMeasureId = pMeasureId;
            return this;
        }

        public Builder setReceiverProgress(boolean pReceiverProgress) {
            mIsReceiverProgress = pReceiverProgress;
            return this;
        }

        public Builder setCustomData(String pCustomData) {
            mCustomData = pCustomData;
            return this;
        }

        public Builder setMeasureProblemType(MeasureProblemType pMeasureProblemType) {
            mMeasureProblemType = pMeasureProblemType;
            return this;
        }

        public Builder setCourseId(String pCourseId) {
            mCourseId = pCourseId;
            return this;
        }

        public Builder setFormCmp(boolean pFormCmp) {
            mIsFormCmp = pFormCmp;
            return this;
        }
        
        /**
         * Each call creates a new instance, so one Builder can produce several independent
         * configs, and later setter calls do not change configs that were already built.
         */
        public MeasureConfig build() {
            MeasureConfig measureConfig = new MeasureConfig();
            apply(measureConfig);
            return measureConfig;
        }

    }

}
