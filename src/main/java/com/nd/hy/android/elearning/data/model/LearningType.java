/*
 * Maps a learning-project type code to a localized label string, with Other as the fallback for
 * any unknown code.
 */
package com.nd.hy.android.elearning.data.model;

import android.content.res.Resources;
import com.nd.hy.android.elearning.data.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 学习项目类型
 */
public enum LearningType {
    Job("job", R.string.ele_learning_type_job),
    Train("train", R.string.ele_learning_type_train),
    Recommend("recommend", R.string.ele_learning_type_recommend),
    Other("other", R.string.ele_learning_type_other);

    String mType;
    int mResourceId;

    LearningType(String type, int resourceId) {
        mType = type;
        mResourceId = resourceId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getType() {
        return mType;
    }

    public int getResourceId() {
        return mResourceId;
    }

    /**
     * Compares type against "job", "train" and "recommend" in that order, using case-sensitive
     * equals, and returns the matching resource string. Anything else, including null or "Job",
     * gets the Other label. For example, "train" returns the string for
     * R.string.ele_learning_type_train.
     */
    public static String getValue(Resources resources, String type) {
        return Job.getType().equals(type)
                ? resources.getString(Job.getResourceId())
                : Train.getType().equals(type)
                ? resources.getString(Train.getResourceId())
                : Recommend.getType().equals(type)
                ? resources.getString(Recommend.getResourceId())
                : resources.getString(Other.getResourceId());
    }
}
