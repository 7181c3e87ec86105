/*
 * The start is split into a before-build step, init (optionally with the announced component
 * entries), a step given the start time, and an after-build step; getLangBeforeInit gives a
 * language for a context.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * The steps of the app factory's start.
 */
public interface IInitialize {

    void buildBefore(AppFactoryConfig before);

    void init(AppFactoryConfig apfConfig);

    void init(AppFactoryConfig apfConfig, List<ComponentEntry> coms);

    void initializeAppFacAfter(AppFactoryConfig apfConfig, long startTime);

    void buildAfter(AppFactoryConfig after);

    String getLangBeforeInit(Context context);
}
