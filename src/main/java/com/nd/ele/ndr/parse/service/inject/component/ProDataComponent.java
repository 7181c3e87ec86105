package com.nd.ele.ndr.parse.service.inject.component;

import com.nd.ele.ndr.parse.service.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Client data layer component.
 */
@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {
}
