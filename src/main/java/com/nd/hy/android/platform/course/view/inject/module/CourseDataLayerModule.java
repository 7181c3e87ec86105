/*
 * Dagger module that builds one CourseDataLayer per component on top of a ResourceManager. Dagger
 * resolves provideResourceService first and passes that ResourceService into provideDataLayer.
 */
package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.data.service.impl.ResourceManager;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class CourseDataLayerModule {

    public CourseDataLayerModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    public CourseDataLayer provideDataLayer(CourseDataLayer.ResourceService resourceService) {
        return new CourseDataLayer(resourceService);
    }

    @Provides
    @Singleton
    public CourseDataLayer.ResourceService provideResourceService() {
        return new ResourceManager();
    }

}
