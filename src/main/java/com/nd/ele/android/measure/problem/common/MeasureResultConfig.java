/*
 * Serializable settings for the result stage: measure id and type, custom data, a from-score flag,
 * the user's exam record and the problem type. Values go into the nested Builder's setters, and
 * build copies them into a new config through apply. The outer class has only getters.
 */
package com.nd.ele.android.measure.problem.common;

import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.io.Serializable;

/**
 * 测验结果相关信息配置表
 */
public class MeasureResultConfig implements Serializable {

    private String mMeasureId;

    private MeasureType mMeasureType;

    private String mCustomData;

    private boolean mIsFromScore;

    private UserExam mUserExam;

    private MeasureProblemType mMeasureProblemType;


    public String getMeasureId() {
        return mMeasureId;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public boolean isFromScore() {
        return mIsFromScore;
    }

    public UserExam getUserExam() {
        return mUserExam;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public static class Builder {

        private String mMeasureId;

        /**
         * Unlike MeasureProblemConfig.Builder, this builder sets no default measure type, so the
         * value stays null unless setMeasureType is called.
         */
        private MeasureType mMeasureType;

        private String mCustomData;

        private boolean mIsFromScore;

        private UserExam mUserExam;

        private MeasureProblemType mMeasureProblemType;

        /**
         * Must copy every field the builder holds; a field left out keeps its Java default in each
         * built config.
         */
        private void apply(MeasureResultConfig config) {
            config.mMeasureId = mMeasureId;
            config.mMeasureType = mMeasureType;
            config.mCustomData = mCustomData;
            config.mIsFromScore = mIsFromScore;
            config.mUserExam = mUserExam;
            config.mMeasureProblemType = mMeasureProblemType;
        }

        /**
         * The setter parameters use the same m-prefixed names as the fields, so the this.
         * qualifier is what makes each assignment reach the field and not the parameter.
         */
        public Builder setMeasureId(String mMeasureId) {
            this.mMeasureId = mMeasureId;
            return this;
        }

        public Builder setMeasureType(MeasureType mMeasureType) {
            this.mMeasureType = mMeasureType;
            return this;
        }

        public Builder setCustomData(String mCustomData) {
            this.mCustomData = mCustomData;
            return this;
        }

        public Builder setFromScore(boolean mIsFromScore) {
            this.mIsFromScore = mIsFromScore;
            return this;
        }

        /**
         * Stores the UserExam reference itself, so later changes to that object show through
         * getUserExam.
         */
        public Builder setUserExam(UserExam mUserExam) {
            this.mUserExam = mUserExam;
            return this;
        }

        public Builder setMeasureProblemType(MeasureProblemType mMeasureProblemType) {
            this.mMeasureProblemType = mMeasureProblemType;
            return this;
        }

        public MeasureResultConfig build (){
            MeasureResultConfig config = new MeasureResultConfig();

            apply(config);
            return config;
        }
    }

}
