/*
 * Activity with no screen of its own: it turns intent extras into a course description, opens a
 * course study page and then finishes. afterCreate runs the steps in a fixed order: read the
 * extras, build the PlatformCourseInfo, navigate, then finish. As a result, the user lands on the
 * study page and this activity closes.
 */
package com.nd.hy.android.elearning.view.common;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

/**
 * 读取传入的课程参数，跳转到对应的课程学习页后关闭自身
 */
public class EleBlankActivity extends BaseEleActivity {

    /**
     * Default value for every string field, so the later steps never see null text.
     */
    private static final String EMPTY_STRING = "";

    private String mCourseName = EMPTY_STRING;
    private String mCourseIdStr = EMPTY_STRING;
    private String mCourseThumbnailUrlStr = EMPTY_STRING;
    private String mChannel = EMPTY_STRING;
    private PlatformCourseInfo mCourseInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_blank_layout;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initBundleData();
        initCourseInfo();
        navigateToCoursePage();
        // Called right after navigation is requested, so this activity closes as soon as the study
        // page is asked for.
        finish();
    }

    private void initBundleData() {
        // If any read throws, the fields not yet read keep their empty-string defaults.
        try {
            mCourseIdStr = getIntent().getStringExtra("course_id");
            if (mCourseIdStr == null) {
                mCourseIdStr = EMPTY_STRING;
            }

            mCourseName = getIntent().getStringExtra("course_name");
            if (mCourseName == null) {
                mCourseName = EMPTY_STRING;
            }

            mCourseThumbnailUrlStr = getIntent().getStringExtra("course_logo");
            if (mCourseThumbnailUrlStr == null) {
                mCourseThumbnailUrlStr = EMPTY_STRING;
            }

            mChannel = getIntent().getStringExtra("study_type");
            if (mChannel == null) {
                mChannel = EMPTY_STRING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCourseInfo() {
        mCourseInfo = new PlatformCourseInfo();
        mCourseInfo.setTitle(mCourseName);
        // Every course opened through here is marked required, regardless of the extras.
        mCourseInfo.setRequired(true);
        mCourseInfo.setCourseId(mCourseIdStr);
        mCourseInfo.setImageUrl(mCourseThumbnailUrlStr);
    }

    private void navigateToCoursePage() {
        // Only the exact value "cloudcourse" opens the cloud course page. A missing study_type,
        // which has become empty by now, or any other value opens the regular course study page.
        if ("cloudcourse".equals(mChannel)) {
            Navigation.toCloudCourseStudy(this, ElearningDataModule.PLATFORM.getProjectId(), mCourseInfo);
        } else {
            Navigation.toCourseStudy(this, ElearningDataModule.PLATFORM.getProjectId(), mCourseInfo);
        }
    }
}
