/*
 * Fetches the server's time model on an io thread and hands it to the attached IActActivityView on
 * the main thread, or reports the failure to the view. getServerTimeModel keeps at most one
 * request in flight through mSubscription. The result callbacks and onViewDetach reset it to null
 * so that a later call can run again.
 */
package com.nd.sdf.activityui.ui.presenter;

import com.nd.sdf.activityui.base.mvp.BasePresenter;
import com.nd.sdf.activityui.ui.view.IActActivityView;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.model.TimeModel;
import com.nd.smartcan.frame.exception.DaoException;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActServerTimePresenter extends BasePresenter<IActActivityView> {

    private final IActivityOperator mOperator;
    private Subscription mSubscription;

    @Inject
    public ActServerTimePresenter(final IActivityOperator pOperator) {
        mOperator = pOperator;
    }

    public void getServerTimeModel() {

        // A call while a request is still pending is ignored.
        if (mSubscription == null) {
            mSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(final Subscriber<? super Object> subscriber) {
                    loadServerTime(subscriber);
                }

                public void loadServerTime(final Subscriber<? super Object> subscriber) {
                    try {
                        // Whatever the operator returns, including null, is emitted; filtering
                        // happens in onNext.
                        TimeModel timeModel = mOperator.getServerTime();
                        subscriber.onNext(timeModel);
                        subscriber.onCompleted();

                    } catch (DaoException e) {
                        e.printStackTrace();
                        // DaoException becomes onError and reaches handleServerTimeError on the
                        // main thread.
                        subscriber.onError(e);
                    }
                }

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            //do nothing
                        }

                        @Override
                        public void onError(final Throwable e) {
                            // Resetting the guard lets the next getServerTimeModel call retry.
                            mSubscription = null;
                            if (getView() != null) {
                                getView().handleServerTimeError(e);
                            }
                        }

                        @Override
                        public void onNext(final Object timeModel) {
                            // Cleared before the checks, so even a result that is dropped frees
                            // the guard.
                            mSubscription = null;
                            // instanceof already rejects null, so a null time model never reaches
                            // the view and the view gets no callback at all.
                            if (getView() != null && timeModel != null
                                    && timeModel instanceof TimeModel) {
                                getView().handleServerTime((TimeModel) timeModel);
                            }
                        }
                    });
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Unsubscribing keeps callbacks from reaching a detached view; the null lets a later
            // call start again.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

}
