/*
 * Gives periodic exam fragments the shared data layer and an Rx transformer for their requests.
 * The transformer subscribes upstream on the io scheduler, delivers on the ui scheduler and then
 * binds the stream to the fragment's lifecycle. Subclasses apply it with compose to each request
 * they make.
 */
package com.nd.ele.android.exp.period.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;

/**
 * Base of the periodic exam fragments: the exam player's fragment with its data layer.
 */
public abstract class PeriodBaseFragment extends BaseCoreFragment {

    /**
     * Empty on purpose, so subclasses may call super without side effects.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected DataLayer getDataLayer() {
        return ExpDataLayerHelper.INSTANCE.getDataLayer();
    }

    /**
     * Runs the call on the io threads and gives its result on the main thread, until the view is
     * destroyed.
     */
    protected <T> Observable.Transformer<T, T> transformSchedulers() {
        // Builds a new transformer on each call; nothing is shared between streams.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // bindLifecycle is applied last, to the stream that is already scheduled.
                return bindLifecycle(observable.subscribeOn(SchedulerProvider.getInstance().io())
                        .observeOn(SchedulerProvider.getInstance().ui()));
            }
        };
    }
}
