package com.nd.hy.android.elearning.compulsory.inject.component;

import com.nd.hy.android.elearning.compulsory.view.module.DataLayerModule;

import javax.inject.Singleton;

/**
 * The compulsory-study screens' Dagger component over DataLayerModule; DaggerProLibsComponent
 * implements it.
 */
@Singleton
@dagger.Component(modules = DataLayerModule.class)
public interface ProLibsComponent extends LibsComponent {
}
