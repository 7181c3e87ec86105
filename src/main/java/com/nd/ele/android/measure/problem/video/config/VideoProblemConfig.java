// Stand-in for the maker's measure problem SDK video problem settings (com.nd.ele.android.measure.problem.video.config),
// not served by any registry; kept with the app sources because the app's MeasureProblemConfig carries it.
package com.nd.ele.android.measure.problem.video.config;

import com.nd.ele.android.measure.problem.video.api.MeasureVideoApi;

import java.io.Serializable;
import java.util.List;

/**
 * Settings of a video problem, carried by MeasureProblemConfig.
 */
public class VideoProblemConfig implements Serializable {

    /**
     * MeasureProblemConfigHelper.create(VideoProblemConfig, boolean) copies this value into
     * MeasureProblemConfig's custom data.
     */
    private String mCustomData;
    private String mVideoId;
    private String mWordId;
    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show here.
     */
    private List<String> mQuestionIdList;
    /**
     * The field holds a Class, which is Serializable, instead of an implementation instance. This
     * lets the whole config travel on an intent.
     */
    private Class<? extends MeasureVideoApi> mMeasureVideoApiClass;

    public String getCustomData() {
        return mCustomData;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getWordId() {
        return mWordId;
    }

    public List<String> getQuestionIdList() {
        return mQuestionIdList;
    }

    public Class<? extends MeasureVideoApi> getMeasureVideoApiClass() {
        return mMeasureVideoApiClass;
    }

    public static class Builder {
        /**
         * The builder fills this one instance in place, and each setter returns the builder so
         * calls can be chained.
         */
        private final VideoProblemConfig mConfig = new VideoProblemConfig();

        public Builder setCustomData(String customData) {
            mConfig.mCustomData = customData;
            return this;
        }

        public Builder setVideoId(String videoId) {
            mConfig.mVideoId = videoId;
            return this;
        }

        public Builder setWordId(String wordId) {
            mConfig.mWordId = wordId;
            return this;
        }

        public Builder setQuestionIdList(List<String> questionIdList) {
            mConfig.mQuestionIdList = questionIdList;
            return this;
        }

        public Builder setMeasureVideoApiClass(Class<? extends MeasureVideoApi> measureVideoApiClass) {
            mConfig.mMeasureVideoApiClass = measureVideoApiClass;
            return this;
        }

        /**
         * build returns that same instance. A setter called after build therefore changes the
         * config already handed out, and calling build twice gives the same object.
         */
        public VideoProblemConfig build() {
            return mConfig;
        }
    }
}
