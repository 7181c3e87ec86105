/*
 * Loads the chat configuration switches and reads or changes the group recommend setting. The work
 * runs on the io scheduler and results reach the view on the main thread. loadConfig zips five
 * switch observables into one map keyed by the ChatConfigManager key constants. The group
 * recommend calls show a pending dialog and dismiss it on completion or error. Every subscription
 * goes into one CompositeSubscription, and destroy clears it so results of unfinished requests no
 * longer reach the view.
 */
package com.nd.module_im.im.presenter.impl;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.ChatConfigManager;
import com.nd.module_im.im.presenter.IComCfgPresenter;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.GroupManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func5;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ComCfgPresenter implements IComCfgPresenter {

    /**
     * Collects every subscription so destroy can cancel them together; clear leaves it usable, so
     * loads can be started again afterwards.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private IComCfgPresenter.IView mView;

    public ComCfgPresenter(IComCfgPresenter.IView view) {
        mView = view;
    }

    @Override
    public void loadConfig() {
        // zip emits a map only after each of the five sources has produced a value, pairing them
        // by position. If any source errors, onError below only logs, and the view gets nothing.
        mCompositeSubscription.add(Observable.zip(
                        ChatConfigManager.getInstance().observeFirstSwitch(),
                        ChatConfigManager.getInstance().observeSecondSwitch(),
                        ChatConfigManager.getInstance().observeThirdSwitch(),
                        ChatConfigManager.getInstance().observeFourthSwitch(),
                        ChatConfigManager.getInstance().observeFifthSwitch(),
                        new Func5<Boolean, Boolean, Boolean, Boolean, Boolean, Map<String, Boolean>>() {
                            @Override
                            public Map<String, Boolean> call(Boolean first, Boolean second, Boolean third, Boolean fourth,
                                    Boolean fifth) {
                                // A new map is built per emission. For example, switches true,
                                // false, true, true, false give five entries under the five keys
                                // with those values.
                                Map<String, Boolean> map = new HashMap<>();
                                map.put(ChatConfigManager.KEY_FIRST_SWITCH, first);
                                map.put(ChatConfigManager.KEY_SECOND_SWITCH, second);
                                map.put(ChatConfigManager.KEY_THIRD_SWITCH, third);
                                map.put(ChatConfigManager.KEY_FOURTH_SWITCH, fourth);
                                map.put(ChatConfigManager.KEY_FIFTH_SWITCH, fifth);
                                return map;
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Boolean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Map<String, Boolean> map) {
                        mView.onLoadConfigSucs(map);
                    }
                }));

    }

    @Override
    public void getGroupRecommendStatus() {
        // The view is null-checked before each use in the group recommend paths, so a presenter
        // built without a view still runs the requests.
        if(mView != null){
            mView.showPending(R.string.im_chat_loading);
        }
        // The pending dialog is dismissed in both onCompleted and onError, so it closes whichever
        // way the call ends; the switch itself is updated from onNext.
        mCompositeSubscription.add(GroupManager.getInstance().getRecommendFunction().isEnable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if(mView != null){
                           mView.dismissPending();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if(mView != null){
                            mView.dismissPending();
                        }
                        t.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean open) {
                        if(mView != null){
                            mView.setGroupRecommendSwitch(open);
                        }
                    }
                }));
    }

    @Override
    public void setGroupRecommendStatus(final boolean checked) {
        if(mView != null){
            mView.showPending(R.string.im_chat_dealing);
        }

        Observable<Boolean> observable;
        // checked picks enable or disable; both yield an Observable of Boolean whose emitted value
        // is ignored.
        if(checked){
            observable = GroupManager.getInstance().getRecommendFunction().enable();
        }else {
            observable = GroupManager.getInstance().getRecommendFunction().disable();
        }

        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    // Success is signalled by completion, so the switch is set to the requested
                    // state only then.
                    @Override
                    public void onCompleted() {
                        if(mView != null){
                            mView.dismissPending();
                            mView.setGroupRecommendSwitch(checked);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if(mView != null){
                            mView.dismissPending();
                            mView.toast(R.string.im_chat_operation_failed);
                            // On failure the view shows an operation-failed toast and reverses its
                            // switch.
                            mView.reverseGroupRecommendSwitch();
                        }
                        t.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean open) {

                    }
                }));
    }

    @Override
    public void destroy() {
        // clear unsubscribes everything added so far, so callbacks from unfinished requests stop.
        mCompositeSubscription.clear();
    }
}
