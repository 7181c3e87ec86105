/*
 * Serializable settings for one measure-taking session: exam and session ids, the paper as parts
 * or as a QTI paper, the problem and measure types, timing values, upload and video options, and
 * the result page component and activity class. The outer class has only getters, and only the
 * nested Builder writes its fields. The builder's setters record values, and build creates a fresh
 * config and fills it in one pass through applyConfig. Object values such as the paper part list
 * are stored as the same references the caller passed, not as copies.
 */
package com.nd.ele.android.measure.problem.common;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.QtiPaper;

import java.io.Serializable;
import java.util.List;

/**
 * 测验做题信息配置表
 */
public class MeasureProblemConfig implements Serializable {

    private String mExamId;

    private String mSessionId;

    private String mResultPageBaseCmp;

    private List<Paper.PaperPart> mPaperParts;

    /**
     * Has no builder default, so it is null unless setMeasureProblemType is called; passing null
     * to MeasureProblemType.isResponse throws NullPointerException at its switch.
     */
    private MeasureProblemType mMeasureProblemType;

    /**
     * Not null when the builder leaves it unset, because Builder starts it at EXAM; an explicit
     * setMeasureType(null) still gets through.
     */
    private MeasureType mMeasureType;

    private Class<?> mMeasureResultActivityClass;

    private String mCustomData;

    private long mUserFinishTime;

    /**
     * Stored as given, with no unit conversion or range check, so a zero or negative value reaches
     * callers unchanged.
     */
    private long mExamDuration;

    private boolean mForbidUpload;

    private VideoProblemConfig mVideoProblemConfig;

    private boolean mIsFormCmp;

    //试卷类型 QTI or E-Learning
    private PaperType mPaperType;

    /**
     * Kept next to mPaperParts; nothing in this class ties either one to mPaperType or requires
     * that exactly one of them is set.
     */
    private QtiPaper mQtiPaper;

    private boolean mIsNeedGetPrepareInfo;

    private String mExamName;

    public String getExamId() {
        return mExamId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public List<Paper.PaperPart> getPaperParts() {
        return mPaperParts;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    public long getUserFinishTime() {
        return mUserFinishTime;
    }

    public long getExamDuration() {
        return mExamDuration;
    }

    public boolean isForbidUpload() {
        return mForbidUpload;
    }

    public VideoProblemConfig getVideoProblemConfig() {
        return mVideoProblemConfig;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public String getResultPageBaseCmp() {
        return mResultPageBaseCmp;
    }

    public Class<?> getMeasureResultActivityClass() {
        return mMeasureResultActivityClass;
    }

    public PaperType getPaperType() {
        return mPaperType;
    }

    public QtiPaper getQtiPaper() {
        return mQtiPaper;
    }

    public boolean isNeedGetPrepareInfo() {
        return mIsNeedGetPrepareInfo;
    }

    public String getExamName() {
        return mExamName;
    }

    public boolean isFormCmp() {
        return mIsFormCmp;
    }

    public static class Builder {

        private String mExamId;

        private String mSessionId;

        private List<Paper.PaperPart> mPaperParts;

        private MeasureProblemType mMeasureProblemType;

        /**
         * EXAM is the only starting value that differs from the Java default among the builder
         * fields; the rest begin as null, 0 or false.
         */
        private MeasureType mMeasureType = MeasureType.EXAM;

        private long mUserFinishTime;

        private long mExamDuration;

        private boolean mForbidUpload;

        private VideoProblemConfig mVideoProblemConfig;

        private String mCustomData;

        private String mResultPageBaseCmp;

        private Class<?> mMeasureResultActivityClass;

        private PaperType mPaperType;

        private QtiPaper mQtiPaper;

        private boolean mIsNeedGetPrepareInfo;

        private String mExamName;

        private boolean mIsFormCmp ;

        /**
         * Copies each builder field onto the target config. A field added to both classes has to
         * be copied here too, or every built config keeps that field's Java default.
         */
        private void applyConfig(MeasureProblemConfig config) {
            config.mExamId = mExamId;
            config.mSessionId = mSessionId;
            // Assigns the list reference, so later changes to the caller's list show through
            // getPaperParts on every config built from it.
            config.mPaperParts = mPaperParts;
            config.mMeasureProblemType = mMeasureProblemType;
            config.mMeasureType = mMeasureType;
            config.mUserFinishTime = mUserFinishTime;
            config.mExamDuration = mExamDuration;
            config.mForbidUpload = mForbidUpload;
            config.mVideoProblemConfig = mVideoProblemConfig;
            config.mCustomData = mCustomData;
            config.mResultPageBaseCmp = mResultPageBaseCmp;
            config.mMeasureResultActivityClass = mMeasureResultActivityClass;

            config.mPaperType = mPaperType;
            config.mQtiPaper = mQtiPaper;
            config.mIsNeedGetPrepareInfo = mIsNeedGetPrepareInfo;
            config.mExamName = mExamName;
            config.mIsFormCmp = mIsFormCmp;
        }

        /**
         * Like every setter below, this stores the value without checking it and returns the same
         * builder so calls can chain, e.g. new Builder().setExamId(id).setSessionId(sid).build().
         */
        public Builder setExamId(String examId) {
            this.mExamId = examId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.mSessionId = sessionId;
            return this;
        }

        public Builder setPaperParts(List<Paper.PaperPart> paperParts) {
            this.mPaperParts = paperParts;
            return this;
        }

        public Builder setMeasureProblemType(MeasureProblemType measureProblemType) {
            this.mMeasureProblemType = measureProblemType;
            return this;
        }

        public Builder setMeasureType(MeasureType measureType) {
            this.mMeasureType = measureType;
            return this;
        }

        public Builder setUserFinishTime(long userFinishTime) {
            this.mUserFinishTime = userFinishTime;
            return this;
        }

        public Builder setExamDuration(long examDuration) {
            this.mExamDuration = examDuration;
            return this;
        }

        public Builder setForbidUpload(boolean forbidUpload) {
            this.mForbidUpload = forbidUpload;
            return this;
        }

        public Builder setVideoProblemConfig(VideoProblemConfig videoProblemConfig) {
            this.mVideoProblemConfig = videoProblemConfig;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.mCustomData = customData;
            return this;
        }

        public Builder setResultPageBaseCmp(String resultPageBaseCmp) {
            this.mResultPageBaseCmp = resultPageBaseCmp;
            return this;
        }

        public Builder setMeasureResultActivityClass(Class<?> measureResultActivityClass) {
            this.mMeasureResultActivityClass = measureResultActivityClass;
            return this;
        }

        public Builder setPaperType(PaperType paperType) {
            this.mPaperType = paperType;
            return this;
        }

        public Builder setQtiPaper(QtiPaper qtiPaper) {
            this.mQtiPaper = qtiPaper;
            return this;
        }

        public Builder setNeedGetPrepareInfo(boolean needGetPrepareInfo) {
            this.mIsNeedGetPrepareInfo = needGetPrepareInfo;
            return this;
        }

        public Builder setExamName(String examName) {
            this.mExamName = examName;
            return this;
        }
        public Builder setFormCmp(boolean formCmp) {
            this.mIsFormCmp = formCmp;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs; setter calls made afterwards leave configs already built
         * unchanged.
         */
        public MeasureProblemConfig build (){

            MeasureProblemConfig problemConfig = new MeasureProblemConfig();
            applyConfig(problemConfig);
            return problemConfig;
        }
    }


}
