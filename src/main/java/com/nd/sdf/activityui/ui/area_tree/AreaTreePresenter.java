/*
 * Loads the area tree under a parent id off the main thread and hands it to the attached view.
 * getAreaTreeNode starts a load only when none is running. mSubscription marks a load in flight
 * and is cleared on success, on error, or when the view detaches. Results and errors reach
 * showTree or showError on the main thread, and both are skipped when no view is attached.
 */
package com.nd.sdf.activityui.ui.area_tree;

import com.nd.sdf.activityui.base.mvp.BasePresenter;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;
import com.nd.smartcan.frame.exception.DaoException;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AreaTreePresenter extends BasePresenter<AreaTreeMVPView> {

    private final IActivityOperator mOperator;
    private Subscription mSubscription;

    @Inject
    public AreaTreePresenter(IActivityOperator pOperator) {
        this.mOperator = pOperator;
    }

    public void getAreaTreeNode(final long pParentId) {
        // While a load is pending, further calls are ignored, even for another id. For example,
        // choosing country B before country A's tree arrives shows A's tree, and B is never
        // requested.
        if (mSubscription == null) {
            mSubscription = Observable.create(new Observable.OnSubscribe<AreaTreeNode>() {
                @Override
                public void call(Subscriber<? super AreaTreeNode> subscriber) {
                    loadAreaTreeNode(subscriber);
                }

                public void loadAreaTreeNode(Subscriber<? super AreaTreeNode> pSubscriber) {
                    AreaTreeNode areaTreeNode;
                    try {
                        areaTreeNode = mOperator.getAreaTreeNode(pParentId);
                        pSubscriber.onNext(areaTreeNode);
                        pSubscriber.onCompleted();
                    } catch (DaoException pE) {
                        pE.printStackTrace();
                        // Only DaoException is caught here; it reaches the view through showError.
                        pSubscriber.onError(pE);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<AreaTreeNode>() {
                @Override
                public void call(AreaTreeNode value) {
                    onTreeLoaded(value);
                }

                public void onTreeLoaded(AreaTreeNode pAreaTreeNode) {
                    // Cleared first so the next getAreaTreeNode call can start a new load.
                    mSubscription = null;
                    if (getView() != null) {
                        getView().showTree(pAreaTreeNode);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable value) {
                    onTreeLoadError(value);
                }

                public void onTreeLoadError(Throwable pThrowable) {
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
        // Unsubscribing stops the pending callbacks, and clearing the field lets a later attach
        // load again.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
