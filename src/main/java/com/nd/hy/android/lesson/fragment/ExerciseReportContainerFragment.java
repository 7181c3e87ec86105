/*
 * Builds the tab descriptor for an exercise report tab and, on first creation, fills the tab by
 * raising the "show_course_exercise_report_tab" event through AppFactory. The event carries this
 * fragment's child fragment manager, the id of its fl_container view and the business course id,
 * so the handler can put its own content inside this fragment. createTabItem stores the course id
 * in the arguments under the key that the Restore annotation on mBusinessCourseId names.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 课程报告容器类
 *
 * @desc: 课程报告tab标签容器(SDP组件会把H5页面show出来)
 */

public class ExerciseReportContainerFragment extends BaseCourseFragment{

    private static final String TAG = ExerciseReportContainerFragment.class.getSimpleName();

    private static final String BUSINESS_COURSE_ID = "business_course_id";

    /**
     * Set before the event is raised, so onFirstCreate raises it at most once for each instance.
     */
    private boolean mIsAddFragment;

    @Restore(BUSINESS_COURSE_ID)
    private String mBusinessCourseId;//项目课程ID

    public static StudyTabItem createTabItem(String businessCourseId) {
        Bundle args = new Bundle();
        args.putString(BUSINESS_COURSE_ID, businessCourseId);
        StudyTabItem StudyTabItem = new StudyTabItem();
        StudyTabItem.setArguments(args);
        StudyTabItem.setFragmentClazz(ExerciseReportContainerFragment.class);
        StudyTabItem.setTitleResId(R.string.ele_lesson_tab_exercise_report);
        StudyTabItem.setAutoShow(false);
        return StudyTabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_tab_container;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        if(!mIsAddFragment) {
            sendContainerInfoSdpEvent();
        }
    }


    /**
     * 给sdp事件发送信息
     */
    private void sendContainerInfoSdpEvent() {
        mIsAddFragment = true;
        MapScriptable mapScriptable = new MapScriptable();
        // The child manager is passed so that whatever the handler adds is nested under this
        // fragment and goes with it.
        mapScriptable.put("fragment_manager", getChildFragmentManager()); // 传递fragment容器
        mapScriptable.put("fragment_container_id", R.id.fl_container); // 传递fragment id
        mapScriptable.put("course_id", mBusinessCourseId); // 传递项目课程ID
        AppFactory.instance().triggerEvent(getActivity(), "show_course_exercise_report_tab", mapScriptable);
    }

}
