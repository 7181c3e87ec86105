/*
 * Splits success and failure per kind of data: the course and the catalog each have an update
 * callback with the loaded object and an error callback with the exception.
 */
package com.nd.hy.android.platform.course.view.expand.listener;

import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

/**
 * Callbacks a course-study screen or plugin receives when the course information or the catalog
 * has been loaded, or failed to load.
 */
public interface OnPlatformDataListener {

    void onCourseUpdate(PlatformCourseInfo platformCourseInfo);

    void onCourseError(Exception ex);

    void onCatalogUpdate(PlatformCatalog platformCatalog);

    void onCatalogError(Exception ex);
}
