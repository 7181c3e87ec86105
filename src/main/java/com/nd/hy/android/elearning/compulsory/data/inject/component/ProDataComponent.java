package com.nd.hy.android.elearning.compulsory.data.inject.component;

import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;

import javax.inject.Singleton;

/**
 * The data layer's Dagger component over DataModule; DaggerProDataComponent implements it.
 */
@Singleton
@dagger.Component(modules = DataModule.class)
public interface ProDataComponent extends DataComponent {
}
