package com.nd.module_im.group.dagger;

import android.content.Context;

import javax.inject.Inject;

import dagger.Module;

/**
 * The group detail screen's module; AppComponent fills in its context.
 */
@Module
public class GroupDetailModule {

    @Inject
    Context pContext;
}
