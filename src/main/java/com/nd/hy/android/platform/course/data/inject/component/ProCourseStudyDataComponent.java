package com.nd.hy.android.platform.course.data.inject.component;

import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The Dagger component of the course data layer, built by DaggerProCourseStudyDataComponent.
 */
@Singleton
@Component(modules = CourseStudyDataClientModule.class)
public interface ProCourseStudyDataComponent extends CourseStudyDataComponent {
}
