/*
 * Holds a problem service that the constructor fills by asking the app-wide component to inject
 * this object, so the getter returns whatever that injection set.
 */
package com.nd.ele.android.measure.problem.base;

import com.nd.ele.android.measure.problem.qti.vp.inject.component.AppComponent;
import com.nd.hy.android.ele.exam.data.service.DataLayer;

import javax.inject.Inject;

public class BasePbmPresenterInstance {

    @Inject
    DataLayer.ProblemService mProblemService;

    public DataLayer.ProblemService getProblemService() {
        return mProblemService;
    }

    public BasePbmPresenterInstance() {
        AppComponent.Instance.get().inject(this);
    }
}
