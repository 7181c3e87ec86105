/*
 * A component of the app factory. onInit points LessonDataLayer at a host read from configuration.
 * goPage answers only the "course" page: it launches the course platform's study screen for the
 * course_id parameter, with a single tab built from CourseInfoFragment's tab item, the default
 * configuration and a user-record policy tied to the same course id.
 */
package com.nd.hy.android.lesson;

import android.content.Context;

import com.nd.hy.android.elearning.view.course.EleUserRecordPolicy;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;
import com.nd.hy.android.lesson.fragment.CourseInfoFragment;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;

/**
 * The business course component (com.nd.sdp.component.elearning-businesscourse): its course page
 * (course_id) opens the course study screen with the course's info tab, which shows the course's
 * other tabs as the course's config asks.
 */
public class ELessonComponent extends ComponentBase {

    /** The business course service's host is the configs' business_course_service_host setting (a guessed name). */
    @Override
    public void onInit() {
        // getServerHost is asked with this component's own id together with the two key parts.
        String host = EleConfigPropertyUtils.getServerHost(getId(), "business_course_service", "host");
        // If the host is empty, LessonDataLayer keeps its current base URL.
        if (!host.isEmpty()) {
            LessonDataLayer.setBaseUrl(host);
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Any other page name, or a URI without parameters, is ignored without notice. A missing
        // course_id still goes through as a null id.
        if (!"course".equals(pageUri.getPageName()) || pageUri.getParam() == null) {
            return;
        }
        String courseId = pageUri.getParam().get("course_id");
        PlatformCourseInfo courseInfo = new PlatformCourseInfo();
        courseInfo.setCourseId(courseId);
        // the study screen keeps its tabs as the course platform's tab items
        StudyTabItem info = CourseInfoFragment.createTabItem(courseId);
        // Only the fragment class, the arguments and the title are copied from the info tab into a
        // fresh item, so no other setting on that item reaches the study screen.
        StudyTabItem tab = new StudyTabItem();
        tab.setFragmentClazz(info.getFragmentClazz());
        tab.setArguments(info.getArguments());
        tab.setTitleResId(info.getTitleResId());
        ArrayList<StudyTabItem> tabs = new ArrayList<>();
        tabs.add(tab);
        CourseStudyActivity.launch(context, courseInfo, new CourseStudyConfiguration.Builder().build(),
                new SimpleCourseStudyPolicy(), new EleUserRecordPolicy(courseId), tabs);
    }
}
