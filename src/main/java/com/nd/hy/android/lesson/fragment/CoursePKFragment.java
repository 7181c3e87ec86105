package com.nd.hy.android.lesson.fragment;

import android.support.v4.app.Fragment;

/**
 * The PK tab of a course (its content comes with the course platform that shows the tab).
 */
public class CoursePKFragment extends Fragment {
}
