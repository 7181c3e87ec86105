/*
 * Helpers for official-account screens: they shorten display names, load account avatars, wrap the
 * collect and subscribe calls (and their reversals) in RxJava observables, pick the matching
 * result toast text and build a two-button confirm dialog. The type string "ENT" selects the
 * collect operations and "SUB" selects the subscribe operations, both in the observables and in
 * getSubToast. Each observable does its blocking work on an IO thread and delivers on the Android
 * main thread. When a ResourceException yields no display message, getSubToast supplies the
 * failure text for the same operation and type.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PspUtils {

    /**
     * Shared by every setImage call. It touches only ImageView targets, setting fit-centre while
     * loading or after a failure and centre-crop once the bitmap has arrived.
     */
    static ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUrl, View view) {
            if(view != null && view instanceof ImageView){
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
            if(view != null && view instanceof ImageView){
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
            if(view != null && view instanceof ImageView){
                ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUrl, View view) {

        }

        public void onLoadingProgress(long current, long total) {

        }
    };
    /**
     * Caps names at ten characters plus an ellipsis: "ABCDEFGHIJKL" (12) becomes "ABCDEFGHIJ...",
     * while a name of exactly ten characters is returned unchanged; null passes straight through.
     */
    public static String getProperName(String pspName){
        if(pspName == null)
            return null;
        if(pspName.length() > 10)
            pspName = pspName.substring(0,10) + "...";
        return pspName;
    }

    public static void setImage(IPictureFile pf, ImageView pspAvatar, int defaultAvatar) {
        // When pf is null the URL stays empty but is still handed to the loader, so the view is
        // always bound with the shared display options and listener.
        String url="";
        if (pf != null) {
            url = IMStringUtils.getFullImageUrl(pf.getUrl(), defaultAvatar);
        } else {
            Logger.e(PspUtils.class.getSimpleName(), "PictureFile is null");
        }
        ChatImageLoader.getInstance().displayImage(url, url, pspAvatar, IMGlobalVariable.chatDisplayOptions, mLoadingListener);
    }

    /**
     * 订阅/收藏 公众号
     */
    public static Observable<OfficialAccountDetail> getSubObservable(final long contactId, final String type){

        // Nothing runs until subscription; the service call then runs on Schedulers.io() and
        // onNext is observed on the main thread. "ENT" collects the account and "SUB" subscribes
        // to it; any other type emits no item and just completes.
        return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {
            @Override
            public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
                try {
                    // Only ResourceException is turned into onError; other exceptions are not
                    // caught here and still pass through the finally block.
                    try {
                        switch (type){
                            case "ENT":
                                OfficialAccountDetail ent = MyOfficialAccounts.INSTANCE.collectOfficialAccount(contactId);
                                subscriber.onNext(ent);
                                break;
                            case "SUB":
                                OfficialAccountDetail sub = MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(contactId);
                                subscriber.onNext(sub);
                                break;
                        }
                    } catch (ResourceException e) {
                        // The user-facing text comes from the exception first; if it is empty, the
                        // generic collect or subscribe failure string for this type is used
                        // instead.
                        String msg = ExceptionUtils.getDisplayMessage(IMGlobalVariable.getContext(),e);

                        if (TextUtils.isEmpty(msg)) {
                            msg = getSubToast(true,type,false);
                        }
                        subscriber.onError(new Throwable(msg));
                        Logger.e(PspUtils.class, "subscribePsp exception");
                    }

                } finally {
                    // Runs on both the success path and the error path, so subscribers always get
                    // a completion call after the work ends.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 取消订阅/收藏
     */
    public static Observable<OfficialAccountDetail> getUnSubObservable(final long contactId, final String type){

        // Mirror of getSubObservable for the reverse operations: "ENT" cancels a collect and "SUB"
        // unsubscribes, with the same threading and completion behaviour.
        return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {
            @Override
            public void call(Subscriber<? super OfficialAccountDetail> subscriber) {
                try {
                    try {
                        OfficialAccountDetail result;
                        switch (type){
                            case "ENT":
                                result = MyOfficialAccounts.INSTANCE.cancelCollectOfficialAccount(contactId);
                                subscriber.onNext(result);
                                break;
                            case "SUB":
                                result = MyOfficialAccounts.INSTANCE.unsubscribeOfficialAccount(contactId);
                                subscriber.onNext(result);
                                break;
                        }
                    } catch (ResourceException e) {
                        String msg = ExceptionUtils.getDisplayMessage(IMGlobalVariable.getContext(),e);

                        if (TextUtils.isEmpty(msg)) {
                            // Passing isSub=false selects the cancel-collect or unsubscribe
                            // failure wording.
                            msg = getSubToast(false, type,false);
                        }
                        subscriber.onError(new Throwable(msg));
                        Logger.e(PspUtils.class, "unSubscribePsp exception");
                    }
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Picks a string resource from three inputs: isSub chooses between doing and undoing, type
     * chooses collect ("ENT") or subscribe (any other value), and success chooses the ok or failed
     * text. For example, (false, "ENT", true) gives im_psp_result_uncollect_ok. A null type throws
     * NullPointerException from the string switch.
     */
    public static String getSubToast(boolean isSub, String type ,boolean success){
        String toast ;
        if (isSub) {//订阅
            switch (type){
                case "ENT"://企业号
                    toast = success ? IMGlobalVariable.getContext().getString(R.string.im_psp_collect_success) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_psp_collect_failed);
                    break;
                case "SUB":
                    toast = success ? IMGlobalVariable.getContext().getString(R.string.im_psp_sub_success) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_psp_sub_failed);
                    break;
                default:
                    toast = success ? IMGlobalVariable.getContext().getString(R.string.im_psp_sub_success) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_psp_sub_failed);
                    break;
            }

        }else {//取消订阅
            switch (type){
                case "ENT"://企业号
                    toast = success ? IMGlobalVariable.getContext().getString(R.string.im_psp_result_uncollect_ok) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_uncollect_failed);
                    break;
                case "SUB":
                    toast = success ? IMGlobalVariable.getContext().getString(R.string.im_psp_result_unsubscribe_ok) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_unsubscribe_failed);
                    break;
                default:
                    toast = success ? IMGlobalVariable.getContext().getString(R.string.im_psp_result_unsubscribe_ok) :
                            IMGlobalVariable.getContext().getString(R.string.im_psp_unsubscribe_failed);
                    break;
            }
        }
        return toast ;
    }


    /**
     * <pre>
     * 获取对话框
     * </pre>
     * @param context 上下文
     * @param titleId 标题id
     * @param content 内容
     * @param callback 点击事件回调
     * @param leftBtnId 左边按钮id
     * @param rightBtnId 右边按钮id
     * @return 对话框
     */
    public static MaterialDialog getConfirmDialog(Context context, int titleId, String content,
                                                  MaterialDialog.ButtonCallback callback,int  leftBtnId, int rightBtnId) {
        // Titles and button labels are string resource ids. The left button is the negative action
        // and the right is the positive one, and both reach the given callback. The dialog is only
        // built here; the caller must show it.
        return new  MaterialDialog.Builder(context)
                .title(titleId)
                .content(content)
                .callback(callback)
                .negativeText(leftBtnId)
                .positiveText(rightBtnId)
                .build();
    }
}
