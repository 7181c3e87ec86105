package com.nd.hy.android.lesson.fragment;

import com.nd.hy.android.platform.course.view.content.StudyContentFragment;

/**
 * The catalogue tab of a course: the course platform's study content.
 */
public class CourseChapterFragment extends StudyContentFragment {
}
