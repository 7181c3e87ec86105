/*
 * Fetches the current location on an io thread through ILBSService and reports it to the attached
 * IActActivityView on the main thread, showing an unknown area on any failure. getLocation starts
 * at most one request at a time, tracked in mSubscription, which both result callbacks and
 * onViewDetach reset to null. The Application handed to the location service comes from field
 * injection.
 */
package com.nd.sdf.activityui.ui.presenter;

import android.app.Application;

import com.nd.sdf.activity.service.lbs.ActLBSException;
import com.nd.sdf.activity.service.lbs.IActLocation;
import com.nd.sdf.activity.service.lbs.ILBSService;
import com.nd.sdf.activityui.base.mvp.BasePresenter;
import com.nd.sdf.activityui.di.Dagger;
import com.nd.sdf.activityui.ui.view.IActActivityView;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActLocationPresenter extends BasePresenter<IActActivityView> {

    private final ILBSService mOperator;
    private Subscription mSubscription;

    @Inject
    Application mApplication;

    @Inject
    public ActLocationPresenter(final ILBSService pOperator) {
        mOperator = pOperator;

        // The constructor requests field injection for this presenter from the component reached
        // through Dagger.instance; when built through ActLocationPresenter_Factory, mApplication
        // is also assigned afterwards by its members injector.
        Dagger.instance.lmsCmp().inject(this);
    }

    public void getLocation() {
        // While a request is pending, further calls do nothing.
        if (mSubscription == null) {
            mSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(final Subscriber<? super Object> subscriber) {
                    fetchCurrentLocation(subscriber);
                }

                public void fetchCurrentLocation(final Subscriber<? super IActLocation> pSubscriber) {
                    try {
                        final IActLocation actLocation = mOperator.getActLocation(mApplication, -1, 10 * 1000);
                        pSubscriber.onNext(actLocation);
                        pSubscriber.onCompleted();
                    } catch (ActLBSException pE) {
                        // Only ActLBSException is caught and turned into onError, which ends in
                        // showUnknownArea.
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }

            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(final Object o) {
                            // The cast holds because fetchCurrentLocation emits only the
                            // IActLocation returned by the service, which may itself be null.
                            showLocation((IActLocation) o);
                        }

                        public void showLocation(final IActLocation pIActLocation) {
                            // The guard is cleared before the view check, so a result that arrives
                            // after detach still frees it for a new request.
                            mSubscription = null;
                            if (getView() != null) {
                                getView().showCurrentArea(pIActLocation);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            handleLocationError(throwable);
                        }

                        public void handleLocationError(final Throwable pThrowable) {
                            // Every error, not only the location exception, shows an unknown area
                            // and frees the guard so the next getLocation call can retry.
                            mSubscription = null;

                            if (getView() != null) {
                                getView().showUnknownArea();
                            }
                        }
                    });
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        // Unsubscribing keeps callbacks from reaching a detached view; the null lets a later
        // getLocation call start over.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
