package com.nd.hy.android.elearning.depend;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The release injection component of the e-learning screens: every binding of ElearningModule,
 * built once.
 */
@Singleton
@Component(modules = ElearningModule.class)
public interface ProElearningModule extends ElearningComponent {
}
