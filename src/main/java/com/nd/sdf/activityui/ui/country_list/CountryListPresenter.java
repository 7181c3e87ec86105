/*
 * Loads the nation list from the activity operator off the main thread and hands it to the
 * attached view. getAreasNations runs one load at a time, tracked by mSubscription: the operator
 * call runs on the IO scheduler, and the list or the error is delivered on the main thread to
 * showCountries or showError. onViewDetach cancels a pending load, and the callbacks also skip the
 * view when none is attached.
 */
package com.nd.sdf.activityui.ui.country_list;

import com.nd.sdf.activityui.base.mvp.BasePresenter;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CountryListPresenter extends BasePresenter<CountryListMVPView> {

    private final IActivityOperator mOperator;

    /**
     * Non-null only while a load is pending. Success, error and detach each clear it, so the next
     * getAreasNations can start a new load.
     */
    private Subscription mSubscription;

    @Inject
    public CountryListPresenter(final IActivityOperator pOperator){
        mOperator = pOperator;
    }

    /**
     * 获取国家列表
     */
    public void getAreasNations(){
        // A call made while a load is pending does nothing, so repeated calls never start parallel
        // fetches.
        if (this.mSubscription == null){
            this.mSubscription = Observable.create(new Observable.OnSubscribe<ArrayList<AreaTreeNode>>() {
                @Override
                public void call(Subscriber<? super ArrayList<AreaTreeNode>> pSubscriber) {

                    fetchAreasNations(pSubscriber);
                }

                public void fetchAreasNations(Subscriber<? super ArrayList<AreaTreeNode>> pSubscriber) {

                    try {
                        ArrayList<AreaTreeNode> mAreaTreeNodes = mOperator.getAreasNations();
                        pSubscriber.onNext(mAreaTreeNodes);
                        pSubscriber.onCompleted();
                    } catch (DaoException pE) {
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Action1<ArrayList<AreaTreeNode>>() {
                @Override
                public void call(ArrayList<AreaTreeNode> pAreaTreeNode) {
                    onAreasLoaded(pAreaTreeNode);
                }

                public void onAreasLoaded(ArrayList<AreaTreeNode> pAreaTreeNode) {
                    // The field is cleared first so a later call can fetch again even when no view
                    // is attached to show this result.
                    mSubscription = null;
                    if (getView() != null) {
                        getView().showCountries(pAreaTreeNode);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable pThrowable) {
                    onAreasError(pThrowable);
                }

                public void onAreasError(Throwable pThrowable) {
                    mSubscription = null;
                    if (getView() != null) {
                        getView().showError(pThrowable);
                    }
                }

            });
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();

        // Unsubscribing stops a result that arrives later from being delivered, and clearing the
        // field lets a reattached view load again.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
