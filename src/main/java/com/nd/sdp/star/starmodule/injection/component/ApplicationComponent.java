package com.nd.sdp.star.starmodule.injection.component;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Application level Component; ActivityComponent depends on it.
 */
@Singleton
@Component
public interface ApplicationComponent {
}
