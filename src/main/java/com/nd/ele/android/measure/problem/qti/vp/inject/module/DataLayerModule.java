/*
 * Dagger module that creates the data services: a ProblemManager, a ResGatewayManager, and a
 * DataLayer combining both. Each is singleton-scoped, so a component of that scope reuses one
 * instance of each.
 */
package com.nd.ele.android.measure.problem.qti.vp.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.manager.ProblemManager;
import com.nd.hy.android.ele.exam.data.service.manager.ResGatewayManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataLayerModule {

    @Singleton
    @Provides
    public DataLayer.ProblemService provideProblemService() {
        return new ProblemManager();
    }

    @Singleton
    @Provides
    public DataLayer.ResGatewayService provideResGatewayService() {
        return new ResGatewayManager();
    }

    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.ProblemService problemService, DataLayer.ResGatewayService resGatewayService) {
        return new DataLayer(problemService, resGatewayService);
    }
}
