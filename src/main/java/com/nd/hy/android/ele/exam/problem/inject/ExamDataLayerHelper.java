/*
 * Enum singleton that gives the exam problem code one DataLayer and its two services, filled by
 * injection when INSTANCE is first created.
 */
package com.nd.hy.android.ele.exam.problem.inject;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.problem.inject.component.AppComponent;

import javax.inject.Inject;

public enum ExamDataLayerHelper {

    INSTANCE;


    ExamDataLayerHelper() {
        AppComponent.Instance.get().inject(this);
    }

    @Inject
    DataLayer mDataLayer;

    public DataLayer getDataLayer() {
        return mDataLayer;
    }


    /**
     * Delegates to the injected DataLayer, so it throws if injection left mDataLayer null.
     */
    public DataLayer.ProblemService getProblemService() {
        return mDataLayer.getProblemService();
    }

    public DataLayer.ResGatewayService getResGatewayService() {
        return mDataLayer.getResGatewayService();
    }

}
