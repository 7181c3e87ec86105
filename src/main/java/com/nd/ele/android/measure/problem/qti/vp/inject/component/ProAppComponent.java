/*
 * Singleton-scoped Dagger component built from DataLayerModule, adding nothing beyond
 * AppComponent's methods.
 */
package com.nd.ele.android.measure.problem.qti.vp.inject.component;

import com.nd.ele.android.measure.problem.qti.vp.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataLayerModule.class})
public interface ProAppComponent extends AppComponent {
}
