/*
 * Subclass of EleCourseOptionAdapter that adds nothing and passes the context, option list and
 * selected position straight to it.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;

import com.nd.hy.android.elearning.data.model.CatalogsItem;

import java.util.List;

/**
 * The older course filter's name for the option grid adapter, which EleCourseOptionAdapter is.
 */
public class CourseOptionAdapter extends EleCourseOptionAdapter {

    public CourseOptionAdapter(Context context, List<CatalogsItem> list, int selPosition) {
        super(context, list, selPosition);
    }
}
