/*
 * Pairs the course cards of one recommendation channel with the channel's kind, and maps each kind
 * to its localized title through Android string resources.
 */
package com.nd.hy.android.elearning.view.recommend.model;

import android.content.Context;

import com.nd.hy.android.elearning.R;

import java.util.List;

public class EleRecommendItem {
    private List<EleCourseItem> mCourses;
    //推荐的Channel分类
    private ChannelType channelType;

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public List<EleCourseItem> getCourses() {
        return mCourses;
    }

    public void setCourses(List<EleCourseItem> courses) {
        mCourses = courses;
    }

    public static enum ChannelType {
        JOB, TRAIN, SINGLE_COURSE;

        /**
         * Uses the channelType argument rather than the constant it is called on, so
         * JOB.getChannelName(ctx, TRAIN) returns the train title. The switch covers all three
         * constants; a null argument throws when switched on.
         */
        public String getChannelName(final Context context, final ChannelType channelType) {
            String channelName = "";
            switch (channelType) {
                case JOB:
                    channelName = context.getString(R.string.ele_career_planning);
                    break;
                case TRAIN:
                    channelName = context.getString(R.string.ele_train_auth);
                    break;
                case SINGLE_COURSE:
                    channelName = context.getString(R.string.ele_public_course);
                    break;
            }
            return channelName;
        }

    }
}
