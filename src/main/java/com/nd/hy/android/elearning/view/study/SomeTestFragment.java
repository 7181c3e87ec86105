/*
 * A study tab that shows a button opening the course study screen once it holds a project course.
 * newInstance stores the ids and the enroll status under the same keys the @Restore fields name.
 * afterCreate hides the button while mCourse is null. Each onSubPageResume fetches the course
 * while it is still missing, and a successful fetch shows the button. A click converts the course,
 * builds two tabs and launches CourseStudyActivity with policies built from the stored ids.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.view.course.EleCourseInfoFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyPolicy;
import com.nd.hy.android.elearning.view.course.EleUserRecordPolicy;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.Collections;

import rx.functions.Action1;

public class SomeTestFragment extends BaseStudyTabFragment {

    public static final String TAG = "SomeTestFragment";

    @Restore("project_id")
    private String mProjectId;

    @Restore("target_id")
    private String mTargetId;

    @Restore("course_id")
    private String mCourseId;

    @Restore
    private ProjectCourseInfo mCourse;

    /**
     * Held per instance in the fragment arguments, so it is kept with the fragment state.
     */
    @Restore("enroll_status")
    private Integer mEnrollStatus;
    private Button mBtnTestCourse;

    /**
     * enrollStatus is a boxed Integer that may be null, so it goes in through putSerializable
     * rather than putInt.
     */
    public static SomeTestFragment newInstance(String projectId, String targetId, String courseId, Integer enrollStatus) {
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        args.putString("target_id", targetId);
        args.putString("course_id", courseId);
        args.putSerializable("enroll_status", enrollStatus);

        SomeTestFragment fragment = new SomeTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mBtnTestCourse = findViewCall(R.id.ele_btn_test_course);
        // Called with the current mCourse, which is null on a new instance, so the button is
        // visible only when a course is already held.
        resetCourse(mCourse);
        mBtnTestCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCoursePage();
            }
        });
    }

    @Override
    public void onSubPageResume() {
        super.onSubPageResume();
        // The request is made only while no course is held; once a course has loaded, later
        // resumes skip it, and a failed request leaves mCourse null so the next resume tries
        // again.
        if (mCourse == null) {
            requestCourse();
        }
    }

    private void resetCourse(ProjectCourseInfo courseInfo) {
        mCourse = courseInfo;
        // A null course, including a null success result, hides the button.
        mBtnTestCourse.setVisibility(mCourse == null ? View.GONE : View.VISIBLE);
    }

    private void requestCourse() {
        bindLifecycle(getDataLayer().getCourseService().getProjectCourse(mProjectId, mCourseId))
                .subscribe(new Action1<ProjectCourseInfo>() {
                    @Override
                    public void call(ProjectCourseInfo data) {
                        resetCourse(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure mCourse stays null, so the button stays hidden and the next
                        // resume retries.
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_some_test;
    }

    private void goCoursePage() {
        // Guards the click in case the course was never loaded.
        if (mCourse != null) {
            PlatformCourseInfo courseInfo = mCourse.convertPlatformCourse();
            ArrayList<StudyTabItem> tabItemList = new ArrayList<>();
            // The course info tab comes first and the content tab second.
            tabItemList.add(EleCourseInfoFragment.createTabItem(courseInfo, mTargetId));
            // The content tab is titled with the app_name string and given an empty list.
            tabItemList.add(StudyContentFragment.buildTabItem(R.string.app_name, courseInfo, Collections.EMPTY_LIST));

            // Launches with a default configuration; the numeric and string arguments of
            // EleCourseStudyPolicy are passed exactly as they stand here.
            CourseStudyActivity.launch(this.getActivity(), courseInfo,
                    new CourseStudyConfiguration.Builder().build(),
                    new EleCourseStudyPolicy(mProjectId, mTargetId, mCourseId,mEnrollStatus,1,"other"),
                    new EleUserRecordPolicy(mTargetId),
                    tabItemList);
        }
    }
}
