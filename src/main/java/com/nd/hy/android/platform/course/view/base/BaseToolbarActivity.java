package com.nd.hy.android.platform.course.view.base;

/**
 * Base of the course screens that show their own toolbar (the layout's toolbar becomes the action
 * bar when the theme gives none; the subclass sets it up).
 */
public abstract class BaseToolbarActivity extends BaseCourseActivity {
}
