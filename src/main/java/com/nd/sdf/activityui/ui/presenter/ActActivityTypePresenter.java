/*
 * Loads the full list of activity types on an io thread and hands it to the attached
 * IActActivityView on the Android main thread, or passes the error to the view.
 * getActivityTypeList builds an RxJava Observable that pages through the activity operator,
 * collects every page into one list and emits it once. mSubscription is shared by the request, its
 * callbacks and onViewDetach. It blocks a second request while one is pending, and it is reset to
 * null when the request ends or the view detaches.
 */
package com.nd.sdf.activityui.ui.presenter;

import com.nd.sdf.activityui.base.mvp.BasePresenter;
import com.nd.sdf.activityui.ui.view.IActActivityView;
import com.nd.sdp.entiprise.activity.sdk.ActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;
import com.nd.sdp.entiprise.activity.sdk.type.model.GetActivityTypeResult;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActActivityTypePresenter extends BasePresenter<IActActivityView> {

    /**
     * Injected operator; it fetches only the first page, and later pages go through
     * ActivityOperator.instance().
     */
    private final IActivityOperator mOperator;
    /**
     * Non-null while a load is in flight; onNext, onError and onViewDetach set it back to null.
     */
    private Subscription mSubscription;

    @Inject
    public ActActivityTypePresenter(final IActivityOperator pOperator) {
        mOperator = pOperator;
    }

    public void getActivityTypeList() {
        // A call made while a load is still pending does nothing rather than starting a second
        // one.
        if (mSubscription == null) {
            mSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(final Subscriber<? super Object> subscriber) {
                    loadActivityTypes(subscriber);
                }

                public void loadActivityTypes(final Subscriber<? super Object> subscriber) {
                    try {
                        // The same size of 30 is requested for every page and is compared with the
                        // total count to decide whether to page at all.
                        int pageSize = 30;
                        ArrayList<ActivityType> allTypes = new ArrayList<ActivityType>();
                        // The first page starts at offset allTypes.size(), which is 0 here; the
                        // true flag is passed unchanged on every page.
                        GetActivityTypeResult result = mOperator.getActivityTypes(allTypes.size(), pageSize, true);

                        // A null result or null item list skips paging, so the subscriber receives
                        // an empty list rather than an error.
                        if (result != null && result.getItems() != null) {
                            allTypes.addAll(result.getItems());

                            // getCount() is treated as the total; e.g. with a count of 75 and full
                            // pages, offsets 0, 30 and 60 are fetched, adding 30, 30 and 15 items
                            // until the list holds 75.
                            if (result.getCount() > pageSize) {

                                // Each page's offset is the number of items collected so far, so a
                                // short page moves the next offset by exactly what arrived.
                                while (allTypes.size() < result.getCount()) {

                                    GetActivityTypeResult tmp = ActivityOperator.instance().getActivityTypes(allTypes.size(), pageSize, true);

                                    // A null or empty page ends the loop, so a count larger than
                                    // what the server returns cannot keep the loop running.
                                    if (tmp != null && tmp.getItems() != null && !tmp.getItems().isEmpty()) {
                                        allTypes.addAll(tmp.getItems());
                                    } else {
                                        // no further items arrive, stop paging
                                        break;
                                    }
                                }
                            }
                        }

                        // The list is emitted once, after all pages are gathered.
                        subscriber.onNext(allTypes);
                        subscriber.onCompleted();

                    } catch (DaoException e) {
                        e.printStackTrace();
                        // Only DaoException is caught here; it is routed to onError and ends in
                        // the view's error handler.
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
                            // Resetting the guard lets a later getActivityTypeList call retry.
                            mSubscription = null;
                            if (getView() != null) {
                                getView().handleActivityTypeListError(e);
                            }
                        }

                        @Override
                        public void onNext(final Object activityTypes) {
                            // The guard is cleared before the view check, so a result that arrives
                            // with no view attached is dropped but still allows a new request.
                            mSubscription = null;
                            if (getView() != null && activityTypes != null) {
                                // Unchecked cast; the only value emitted is the
                                // ArrayList<ActivityType> built in loadActivityTypes.
                                ArrayList<ActivityType> actTypes = (ArrayList<ActivityType>) activityTypes;
                                getView().handleActivityTypeList(actTypes);
                            }
                        }
                    });
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        // Unsubscribing keeps callbacks from reaching a detached view, and the null lets a later
        // getActivityTypeList call start a fresh load.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
