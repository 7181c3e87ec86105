/*
 * Dagger component at activity scope that builds on ApplicationComponent's bindings plus
 * ActivityModule and fills MainActivity's injected members when inject is called.
 */
package com.nd.sdp.star.starmodule.injection.component;

import com.nd.sdp.star.starmodule.MainActivity;
import com.nd.sdp.star.starmodule.injection.ActivityScope;
import com.nd.sdp.star.starmodule.injection.module.ActivityModule;

import dagger.Component;

/**
 * activity 级别 Component 类
 */
@ActivityScope
@Component(dependencies = ApplicationComponent.class,modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(MainActivity mainActivity);
}
