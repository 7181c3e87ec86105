package com.nd.module_im.im.presenter.impl;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.module_im.im.presenter.IChatImageListPresenter;

import java.util.ArrayList;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Reads the pictures and videos of a conversation from the picture key table (see
 * ChatImageListPresenter$2) off the main thread and hands the list to the screen.
 */
public class ChatImageListPresenter implements IChatImageListPresenter {
    final String mConvId;
    private final IView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ChatImageListPresenter(IView view, String conversationId) {
        mView = view;
        mConvId = conversationId;
    }

    @Override
    public void initObserver() {
        mSubscriptions.add(IMSDKInstanceHolder.INSTANCE.getConversationManager().getReceivedMessages()
                .filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage message) {
                        if (mConvId == null || !mConvId.equals(message.getConversationId())) {
                            return false;
                        }
                        ContentType type = ContentType.getTypeByString(message.getContentType());
                        return type == ContentType.PICTURE || type == ContentType.VIDEO;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        getPictureList();
                    }
                }));
    }

    @Override
    public void getPictureList() {
        mSubscriptions.add(Observable.create(new ChatImageListPresenter$2(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Info>>() {
                    @Override
                    public void call(ArrayList<Info> infos) {
                        mView.onGetListSuccess(infos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.onGetListError(throwable);
                    }
                }));
    }

    @Override
    public void quit() {
        mSubscriptions.clear();
    }
}
