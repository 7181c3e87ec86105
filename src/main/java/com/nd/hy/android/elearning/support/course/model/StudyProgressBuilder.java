/*
 * A fluent builder for StudyProgress. Each setter stores one value and returns this builder, so
 * calls can be chained in any order. createStudyProgress passes the current values to
 * StudyProgress's seven-argument constructor. Fields never set arrive as null or 0. Positions and
 * the new-play flag are not covered here and must be set on the result.
 */
package com.nd.hy.android.elearning.support.course.model;

import com.nd.sdp.imapp.fix.Hack;

public class StudyProgressBuilder {

    private String mUserId;
    private String mTargetId;
    private String mCourseId;
    private String mResourceCatalogId;
    private int mBaseResourceId;
    private int mBaseResourceType;
    private long mResourceLength;

    public StudyProgressBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StudyProgressBuilder setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public StudyProgressBuilder setTargetId(String targetId) {
        mTargetId = targetId;
        return this;
    }

    public StudyProgressBuilder setCourseId(String courseId) {
        mCourseId = courseId;
        return this;
    }

    public StudyProgressBuilder setResourceCatalogId(String resourceCatalogId) {
        mResourceCatalogId = resourceCatalogId;
        return this;
    }

    public StudyProgressBuilder setBaseResourceId(int baseResourceId) {
        mBaseResourceId = baseResourceId;
        return this;
    }

    public StudyProgressBuilder setBaseResourceType(int baseResourceType) {
        mBaseResourceType = baseResourceType;
        return this;
    }

    public StudyProgressBuilder setResourceLength(long resourceLength) {
        mResourceLength = resourceLength;
        return this;
    }

    /**
     * Each call returns a new instance from the current values. The builder keeps its values, so
     * it can produce several records that differ only in what was changed between calls.
     */
    public StudyProgress createStudyProgress() {
        return new StudyProgress(mUserId, mTargetId, mCourseId, mResourceCatalogId, mBaseResourceId, mBaseResourceType, mResourceLength);
    }

}
