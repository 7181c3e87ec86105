package com.nd.hy.android.lesson.fragment;

import android.support.v4.app.Fragment;

/**
 * The knowledge map tab of a course (its content comes with the course platform that shows the tab).
 */
public class CourseKnowledgeFragment extends Fragment {
}
