/*
 * Loads a conversation's picture and video messages for a media list screen. getPictureList runs
 * PictureListOnSubscribe on the io scheduler. It reads the picture key table through
 * ShowablePictureFilter, maps each row to a VideoInfo or PicInfo, and hands the list or the error
 * to the view on the main thread. initObserver fetches the whole list again whenever a picture or
 * video arrives in this conversation. All subscriptions share one CompositeSubscription, which
 * quit clears.
 */
package com.nd.module_im.im.presenter.impl;

import android.text.TextUtils;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.module_im.im.presenter.IChatImageListPresenter;
import com.nd.module_im.im.util.PictureKeyUrlUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Reads the pictures and videos of a conversation from the picture key table (see
 * PictureListOnSubscribe) off the main thread and hands the list to the screen.
 */
public class ChatImageListPresenter implements IChatImageListPresenter {
    /**
     * Package-private so PictureListOnSubscribe can read it through the presenter; when it is null
     * the observer drops every message.
     */
    final String mConvId;
    private final IView mView;
    /**
     * quit calls clear, not unsubscribe, so the composite stays open and initObserver or
     * getPictureList can add to it again after quit.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ChatImageListPresenter(IView view, String conversationId) {
        mView = view;
        mConvId = conversationId;
    }

    @Override
    public void initObserver() {
        // Messages are filtered on whatever thread the SDK emits on; only the refetch request is
        // moved to the main thread.
        mSubscriptions.add(IMSDKInstanceHolder.INSTANCE.getConversationManager().getReceivedMessages()
                .filter(new Func1<ISDPMessage, Boolean>() {
                    @Override
                    public Boolean call(ISDPMessage message) {
                        // The null check comes first so equals is never called on null, and
                        // messages of other conversations are dropped before their type is parsed.
                        if (mConvId == null || !mConvId.equals(message.getConversationId())) {
                            return false;
                        }
                        ContentType type = ContentType.getTypeByString(message.getContentType());
                        // Only pictures and videos trigger a refetch; a text message in the same
                        // conversation, for example, is ignored.
                        return type == ContentType.PICTURE || type == ContentType.VIDEO;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        // Each matching message rebuilds the whole list, so several arriving close
                        // together start one fetch each.
                        getPictureList();
                    }
                }));
    }

    @Override
    public void getPictureList() {
        // A new OnSubscribe on each call; the table query runs at subscription time on an io
        // thread, and the result comes back on the main thread.
        mSubscriptions.add(Observable.create(new PictureListOnSubscribe(this))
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
        // Ends the message observer and every fetch still running; the view gets no callbacks
        // after this.
        mSubscriptions.clear();
    }

    /**
     * Builds the picture list for one conversation. It emits exactly one list and then completes, or
     * errors, or emits nothing when the query returns null.
     */
    static class PictureListOnSubscribe implements Observable.OnSubscribe<ArrayList<Info>>
    {

        final ChatImageListPresenter presenter;

        PictureListOnSubscribe(ChatImageListPresenter presenter)
        {
            this.presenter = presenter;
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void call(Subscriber<? super ArrayList<Info>> subscriber)
        {
            try
            {
                // Raw types, because the table returns an untyped List; each element is cast to
                // PictureKeyMessage below, and a failed cast is caught and sent to onError.
                ArrayList infos = new ArrayList();
                // presenter.mConvId is read when the subscription runs, not when this object is
                // created.
                List pictures = PictureKeyTableOperator.getPictureKeyList(presenter.mConvId, new ShowablePictureFilter(this));
                if(pictures == null)
                {
                    // A null list only logs; no onNext, onCompleted or onError follows, so the
                    // subscriber is left waiting.
                    Logger.d("ChatImageList", "Wrong Image List");
                } else
                {
                    for(int i = 0; i < pictures.size(); i++)
                    {
                        PictureKeyMessage picture = (PictureKeyMessage)pictures.get(i);
                        // Both thumbnail URLs are computed for every row, whether it is a video or
                        // a picture.
                        String thumbUrl = PictureKeyUrlUtils.getThumbUrl(picture);
                        String bigThumbUrl = PictureKeyUrlUtils.getBigThumbUrl(picture);
                        Object info;
                        // For videos the origin URL becomes the playable URL; for pictures the origin
                        // URL is set only when hasOrigin() is 1, otherwise it stays null.
                        if(PictureKeyTableOperator.isVideo(picture.getName()))
                        {
                            String videoUrl = PictureKeyUrlUtils.getOriginUrl(picture);
                            // Video entries carry the video URL, both thumbnails, size and md5,
                            // but no preview or origin field.
                            info = VideoInfo.newBuilder().videoUrl(videoUrl).bigthumb(bigThumbUrl).thumb(thumbUrl).size(picture.getSize()).md5(picture.getMd5()).build();
                        } else
                        {
                            String originUrl = null;
                            if(picture.hasOrigin() == 1)
                                originUrl = PictureKeyUrlUtils.getOriginUrl(picture);
                            // For pictures the small thumbnail is the grid preview, and the big
                            // thumbnail is the viewer URL.
                            info = PicInfo.newBuilder().previewUrl(thumbUrl).origUrl(originUrl).url(bigThumbUrl).size(picture.getSize()).md5(picture.getMd5()).build();
                        }
                        // Videos and pictures share one list, in the order the query returned
                        // them.
                        infos.add(info);
                    }
                    // Exactly one list is emitted, and it is empty when no row passed the filter.
                    subscriber.onNext((ArrayList<Info>) infos);
                    subscriber.onCompleted();
                }
            }
            catch(Exception exception)
            {
                // Any exception while building the list, including from the URL helpers, goes to
                // onError instead of being thrown.
                subscriber.onError(exception);
            }
        }
    }

    /**
     * Keeps the pictures of the list that have something to show: a url or a local file.
     */
    static class ShowablePictureFilter implements PictureKeyTableOperator.PictureKeyFilter {
        final PictureListOnSubscribe onSubscribe;

        ShowablePictureFilter(PictureListOnSubscribe onSubscribe) {
            this.onSubscribe = onSubscribe;
        }

        @Override
        public boolean isValid(PictureKeyMessage message) {
            // Example: a row with empty url and thumb but a local path is kept; a null row, or one
            // with all three empty, is dropped.
            return message != null && !(TextUtils.isEmpty(message.getUrl()) && TextUtils.isEmpty(message.getThumb())
                    && TextUtils.isEmpty(message.getPath()));
        }
    }
}
