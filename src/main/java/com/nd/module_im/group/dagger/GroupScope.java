package com.nd.module_im.group.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance for the life of the group screens' component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface GroupScope {
}
