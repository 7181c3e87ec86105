/*
 * Its bindings come from AppModule, and the component is tied to GroupScope.
 */
package com.nd.module_im.group.dagger;

import dagger.Component;

/**
 * AppComponent向GroupDetailModule注入依赖
 *
 */
@Component(modules = AppModule.class)
@GroupScope
public interface AppComponent {
	void inject(GroupDetailModule module);
}
