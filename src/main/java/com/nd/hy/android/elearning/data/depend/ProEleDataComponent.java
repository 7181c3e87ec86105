package com.nd.hy.android.elearning.data.depend;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The release data component: every binding of ElearningDataModule, built once.
 */
@Singleton
@Component(modules = ElearningDataModule.class)
public interface ProEleDataComponent extends ElearningDataComponent {
}
