/*
 * Hooks the e-learning module into the app factory's component lifecycle and passes most of its
 * work to EleInitHelper. On init it stores itself in a static field and registers a deferred
 * readiness Observable under the key mutual. It subscribes at once, so channel initialization runs
 * on an IO thread. Only two page names resolve to activities. Events, badge queries and navigation
 * pass through to the helper, and destroy tears the channel down.
 */
package com.nd.hy.android.elearning;

import android.content.Context;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 必修课Component
 */
public class ElearningComponent extends ComponentBase implements IBadget {

    private static final String PAGE_COMP_MAIN = "forcestudy";
    private static final String PAGE_MAIN = "main";
    /**
     * Holds the instance set in onInit so the static ready() can hand it to EleInitHelper. It
     * stays null until onInit runs.
     */
    private static ComponentBase sComponent;

    public ElearningComponent() {
    }

    @Override
    public void onInit() {
        // This must be assigned before initLazy, because the deferred work in ready() reads
        // sComponent when it is subscribed.
        sComponent = this;
        initLazy();
    }


    private void initLazy() {
        Observable<Boolean> ready = ready();
        LazyInitManager.putReadyObservable("mutual", ready);
        // Subscribing to the registered Observable is what starts the deferred initialization,
        // since defer builds its inner Observable only on subscription.
        LazyInitManager.getReadyObservable("mutual").subscribe();
    }

    public static Observable<Boolean> ready() {
        // defer postpones the EleInitHelper call until subscription, and each new subscription
        // runs it again. The call runs on the IO scheduler, and true is delivered on the main
        // thread.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                EleInitHelper.onInitChannel(AppContextUtil.getContext(),sComponent);
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void afterInit() {
        EleInitHelper.afterInitChannel(getContext(),this);
    }

    @Override
    public void onDestroy() {

        EleInitHelper.onDestroyChannel();

    }

    /*
    * brief: 分发组件事件
    * */
    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable mapScriptable) {
        EleInitHelper.dispatchChannelEvent(context, eventName, mapScriptable);
        return super.receiveEvent(context, eventName, mapScriptable);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {

        // The current task holder is cleared on every page request, even for page names that
        // resolve to nothing.
        CurrentTaskProvider.INSTANCE.clear();

        String pageName = pageUri.getPageName();
        // Only main and forcestudy map to activities. Any other page name yields null.
        if (pageName.equals(PAGE_MAIN)) {
            return new PageWrapper(EleStudyActivity.class.getName());
        } else if (pageName.equals(PAGE_COMP_MAIN)) {
            return new PageWrapper(EleCompHomepageActivity.class.getName());
        } else {
            return null;
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Any exception from page navigation is printed and swallowed, so it never reaches the
        // caller.
        try {
            EleInitHelper.goPageProcess(context,pageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, final ICallBackListener callBackListener) {

    }

    /**
     * brief: 登录事件
     */
    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        super.loginInEvent(mapScriptable);
    }



    /**
     * 查询角标状态
     */
    @Override
    public BadgetStatus queryBadget(String pageUri) {

      return  EleInitHelper.queryBadgetChange(pageUri);
    }

    /**
     * 注册角标变化监听
     */
    @Override
    public void registerBadgetChange(String pageUri, IBadgetChangeListener badgetChangeListener) {
        EleInitHelper.registerBadgetChange(pageUri,badgetChangeListener);

    }
    /**
     * 取消角标变化监听
     */
    @Override
    public void unRegisterBadgetChange(String pageUri, IBadgetChangeListener badgetChangeListener) {

        EleInitHelper.unRegisterBadgetChange(pageUri,badgetChangeListener);

    }

}
