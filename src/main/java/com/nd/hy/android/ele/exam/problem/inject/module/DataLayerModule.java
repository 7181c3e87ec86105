/*
 * Declares how the exam data layer is built: a ProblemManager and a ResGatewayManager, combined
 * into one DataLayer.
 */
package com.nd.hy.android.ele.exam.problem.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.manager.ProblemManager;
import com.nd.hy.android.ele.exam.data.service.manager.ResGatewayManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataLayerModule {
    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.ProblemService problemService, DataLayer.ResGatewayService resGatewayService) {
        return new DataLayer(problemService, resGatewayService);
    }

    @Provides
    @Singleton
    public DataLayer.ProblemService provideProblemService() {
        return new ProblemManager();
    }

    @Provides
    @Singleton
    public DataLayer.ResGatewayService provideResGatewayService() {
        return new ResGatewayManager();
    }
}
