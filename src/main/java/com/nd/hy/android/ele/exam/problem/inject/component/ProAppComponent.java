package com.nd.hy.android.ele.exam.problem.inject.component;

import com.nd.hy.android.ele.exam.problem.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The measure data component (its Dagger implementation is DaggerProAppComponent).
 */
@Singleton
@Component(modules = {DataLayerModule.class})
public interface ProAppComponent extends AppComponent {
}
