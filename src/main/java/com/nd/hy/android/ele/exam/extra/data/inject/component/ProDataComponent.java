package com.nd.hy.android.ele.exam.extra.data.inject.component;

import com.nd.hy.android.ele.exam.extra.data.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The exam data component (its Dagger implementation is DaggerProDataComponent).
 */
@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {
}
