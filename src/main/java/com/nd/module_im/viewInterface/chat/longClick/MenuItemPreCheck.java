/*
 * Provides a base for menu entries whose click must pass a check before it acts. onClick
 * subscribes to preCheck and receives the result on the Android main thread. It then calls
 * doOnAllowClick for true or doOnNotAllowClick for false, and routes a failed check to
 * onPreCheckError. Subclasses override preCheck to supply the real check and doOnAllowClick to do
 * the work.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 带校验的选项菜单基类
 */
public abstract class MenuItemPreCheck implements IChatListLongClickMenu {
    public MenuItemPreCheck() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(final Context context, final ISDPMessage message) {
        // observeOn moves the result to the main thread, so subclass handlers can touch the UI
        // even when preCheck emits on a background thread.
        preCheck(context, message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onPreCheckError(context, message, e);
                    }

                    @Override
                    public void onNext(Boolean allow) {
                        if (allow) {
                            doOnAllowClick(context, message);
                        } else {
                            doOnNotAllowClick(context, message);
                        }
                    }
                });
    }

    /**
     * 预校验
     * @param context 上下文
     * @param chatService IM消息
     * @return 判断成功或失败
     */
    protected Observable<Boolean> preCheck(Context context, ISDPMessage chatService) {
        // By default the observable emits true once, so a subclass that does not override this
        // always reaches doOnAllowClick.
        return Observable.just(true);
    }

    /**
     * 预校验错误情况下的处理
     * @param context 上下文
     * @param chatService IM消息
     * @param e 错误
     */
    protected void onPreCheckError(Context context, ISDPMessage chatService, Throwable e) {
        // A check that errors is treated as allowed by default, so the click still goes through
        // unless a subclass overrides this.
        doOnAllowClick(context, chatService);
    }

    /**
     * 已检查，允许点击
     *
     * @param context 上下文
     * @param chatService IM消息
     */
    protected abstract void doOnAllowClick(Context context, ISDPMessage chatService);

    /**
     * Does nothing by default, so a refused check quietly drops the click.
     */
    protected void doOnNotAllowClick(Context context, ISDPMessage chatService) {

    }
}
