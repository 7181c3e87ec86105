/*
 * Resolves a scanned official-account QR code to a screen. The numeric id after the fixed URL
 * prefix is looked up in the locally cached account list on an IO thread, with a network fetch as
 * the fallback, and the result is delivered on the main thread. A Pair carries a flag and the
 * account detail: a true flag opens the account's chat, and anything else opens its info page with
 * the flag passed as the followed state. A missing account and an absent network are sent as the
 * two private exception types so the error handler can pick the matching toast.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QrCodePspAction implements IQrCodeAction{

    @Override
    public void action(final Context context, String codeRead) {
        processPspActionAsync(context, codeRead);
    }

    private static void processPspActionAsync(final Context context, String codeRead){
        // replace removes the prefix wherever it appears, so "…/official/123" leaves "123". A code
        // without the prefix is kept whole and only gets past the checks below if it is itself a
        // positive number.
        String pspIdStr = codeRead.replace("http://im.101.com/s/official/", "");

        if (TextUtils.isEmpty(pspIdStr)){
            return;
        }

        // Starting at zero means an unparseable remainder such as "abc" falls through the catch as
        // 0 and is dropped by the check below, with no message to the user.
        long pspId = 0;
        try {
            pspId = Long.parseLong(pspIdStr);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        if (pspId <= 0){
            return;
        }

        final long pspId_sub = pspId;
        Observable.create(new Observable.OnSubscribe<Pair<Boolean, OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, OfficialAccountDetail>> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                // A non-null detail here comes from the local cache, so no network is needed for
                // this branch.
                OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccount(pspId_sub);
                try {
                    if (detail != null){
                        boolean isValid = true;
                        // A cached account of type "ENT" whose is_visible is 0 is sent with false,
                        // so the user gets the info page instead of the chat.
                        if ("ENT".equalsIgnoreCase(detail.getType())
                            && 0 == detail.getIs_visible()){
                            isValid = false;
                        }
                        subscriber.onNext(new Pair<>(isValid, detail));
                        return;
                    }

                    if (NetWorkUtils.isNetworkAvaiable(context)){
                        detail = OfficialAccountWrapper.getPspInfoFromNet(pspId_sub);
                        if (detail == null){
                            subscriber.onError(new PspNotFoundException());
                            return;
                        }

                        // An account found only on the network is sent with false, which routes it
                        // to the info page and marks it there as not followed.
                        subscriber.onNext(new Pair<>(false, detail));
                    }
                    else {
                        subscriber.onError(new NetWorkNotAvaliableException());
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Pair<Boolean, OfficialAccountDetail>>() {
            @Override
            public void call(Pair<Boolean, OfficialAccountDetail> retVal) {
                if (retVal == null){
                    return;
                }

                // Only a true flag with a detail opens the chat. The uri is concatenated with ""
                // to turn it into a String whatever its type.
                if (retVal.first && retVal.second != null){
                    gotoPspChatActivity(context, retVal.second.getUri() + "", retVal.second.getConv_id(), retVal.second.getPsp_name());
                }
                else {
                    gotoPspInfoActivity(context, retVal.first, retVal.second);
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof PspNotFoundException){
                    ToastUtils.display(context, R.string.im_psp_not_exist_in_db);
                }
                else if (throwable instanceof NetWorkNotAvaliableException){
                    ToastUtils.display(context, R.string.im_chat_network_invalid);
                }
                // The stack trace is printed for every error, including errors that get no toast.
                throwable.printStackTrace();
            }
        }, new Action0() {
            @Override
            public void call() {

            }
        });

    }

    private static void gotoPspInfoActivity(Context context, boolean isHasFollowed, OfficialAccountDetail detail){
        Intent intent = new Intent(context, PspInfoActivity.class);
        intent.putExtra("psp_info_data", detail);
        intent.putExtra("PSP_HAS_FOLLOWED", isHasFollowed);
        context.startActivity(intent);
    }

    private static void gotoPspChatActivity(Context context, String uri, String conv_id, String pspName){
        Intent intent = ActivityUtil.getChatIntent(context, uri + "", conv_id, pspName, ChatFragment_Psp.class);
        // NEW_TASK lets the chat start from a non-activity Context. CLEAR_TOP reuses a chat
        // already running in the task by closing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Marker exception sent through onError when neither the cache nor the server has the account;
     * it carries no data.
     */
    private static class PspNotFoundException extends Exception{

    }

    private static class NetWorkNotAvaliableException extends Exception{

    }
}
