package com.nd.hy.android.platform.course.view.inject;

import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The Dagger component of the course study views, built by DaggerProAppComponent.
 */
@Singleton
@Component(modules = CourseDataLayerModule.class)
public interface ProAppComponent extends AppComponent {
}
