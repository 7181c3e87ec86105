/*
 * Course-study policy that creates one ElePlatformDataProvider from its constructor arguments and
 * returns that same instance from every getPlatformDataProvider call. The four-argument
 * constructor passes null for the jump source and the channel type.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;

public class EleCourseStudyPolicy extends SimpleCourseStudyPolicy {

    private BasePlatformDataProvider mProvider;

    public EleCourseStudyPolicy(String projectId, String targetId, String courseId, Integer enrollStatus, Integer jumpFrom, String channelType) {
        mProvider =new ElePlatformDataProvider(projectId, targetId, courseId, enrollStatus, jumpFrom, channelType);
    }

    @Override
    public BasePlatformDataProvider getPlatformDataProvider() {
        return mProvider;
    }


    public EleCourseStudyPolicy(String projectId, String targetId, String courseId, Integer enrollStatus) {
        this(projectId, targetId, courseId, enrollStatus, null, null);
    }
}
