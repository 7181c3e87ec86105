/*
 * Resolves a scanned group QR code. On an IO thread, the numeric group id after GROUP_PREFIX is
 * checked against the locally stored groups and the group's extended info is then fetched. The
 * result arrives on the main thread as a Pair of the joined flag and a copy of that info. A joined
 * group opens straight into its group chat; any other group opens a detail screen when info came
 * back, or shows a not-found toast. A missing network counts as an error only for groups not yet
 * joined, and it is signalled with a private exception type so the handler can tell it apart from
 * server failures.
 */
package com.nd.module_im.qrcode.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QrcodeGroupAction implements IQrCodeAction{

    /** What a group's code holds before the group id. */
    public static final String GROUP_PREFIX = "http://im.101.com/s/group/";

    @Override
    public void action(Context context, String codeRead) {
        processGroupActionAsync(context, codeRead);
    }

    private void processGroupActionAsync(final Context context, final String codeRead){

        // "…/group/42" leaves "42". A remainder that is empty, non-numeric (the parse leaves gId
        // at 0) or not positive ends the action without any message.
        String groupIdStr = codeRead.replace(GROUP_PREFIX, "");

        if (TextUtils.isEmpty(groupIdStr)){
            return;
        }

        long gId = 0;
        try {
            gId = Long.parseLong(groupIdStr);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        if (gId <= 0){
            return;
        }

        final long gid_sub = gId;
        Observable.create(new Observable.OnSubscribe<Pair<Boolean, HashMap<String, Object>>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, HashMap<String, Object>>> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    Group groupInfo = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid_sub);
                    // A group counts as joined only if its local entry exists and has a positive
                    // gid; an entry with gid 0 counts as not joined.
                    boolean hasJoinedGroup = (groupInfo != null && groupInfo.getGid() > 0);

                    // Joined groups skip the network check, so they reach getGroupExtInfo even
                    // when offline.
                    if (!hasJoinedGroup) {
                        boolean net = NetWorkUtils.isNetworkAvaiable(context);
                        if (!net) {
                            subscriber.onError(new NetWorkNotAvaliableException());
                            return;
                        }
                    }

                    Group group = new Group(gid_sub);
                    // The extended info is fetched for joined groups too, although the joined
                    // branch of the handler does not use it.
                    Map<String, Object> groupDetail = group.getGroupExtInfo();
                    HashMap<String, Object> detailForActivity = null;
                    if (groupDetail != null){
                        // Copying into a HashMap gives a Serializable map that the detail Intent
                        // can carry as an extra. A null result stays null and leads to the
                        // not-found toast.
                        detailForActivity = new HashMap<>();
                        detailForActivity.putAll(groupDetail);
                    }
                    subscriber.onNext(new Pair<>(hasJoinedGroup, detailForActivity));
                }
                catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Pair<Boolean, HashMap<String, Object>>>() {
            @Override
            public void call(Pair<Boolean, HashMap<String, Object>> retVal) {
                // Joined groups go straight to the group chat, keyed by the gid as a string, with
                // the other arguments fixed.
                if (retVal.first) {
                    ActivityUtil.goChatActivity(context, String.valueOf(gid_sub), "", "", true);
                } else {
                    if (retVal.second != null){
                        // retVal.first is always false on this branch, so the detail screen is
                        // always told that the user has not joined the group.
                        gotoSearchGroupDetailActivity(context, gid_sub, retVal.first, retVal.second);
                    }
                    else {
                        ToastUtils.display(context, R.string.IMG_GROUP_NOT_FOUND);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();

                if (throwable instanceof NetWorkNotAvaliableException){
                    ToastUtils.display(context, R.string.im_chat_network_unavailable);
                }
                else {
                    // Any other error, such as a ResourceException from the lookups, shows
                    // ExceptionUtils' display text when there is any, and the not-found text
                    // otherwise.
                    String errorDetail = ExceptionUtils.getDisplayMessage(context, throwable);
                    if (!TextUtils.isEmpty(errorDetail)){
                        ToastUtils.display(context, errorDetail);
                    }
                    else {
                        ToastUtils.display(context, R.string.IMG_GROUP_NOT_FOUND);
                    }
                }
            }
        }, new Action0() {
            @Override
            public void call() {

            }
        });

    }

    /**
     * Passes the gid, the copied info map and the joined flag to SearchGroupDetailActivity as
     * Intent extras; the map travels as a Serializable.
     */
    private void gotoSearchGroupDetailActivity(Context context, long gid, Boolean hasJoinGroup, HashMap<String, Object> detail){
        final Intent groupdDetailIntent = new Intent(context, SearchGroupDetailActivity.class);
        groupdDetailIntent.putExtra("KEY_GID", gid);
        groupdDetailIntent.putExtra("KEY_DETAIL", detail);
        groupdDetailIntent.putExtra("KEY_IS_MY_GROUP", hasJoinGroup);
        context.startActivity(groupdDetailIntent);
    }

    /**
     * Marker exception, raised only when a group the user has not joined is scanned while offline.
     */
    private static class NetWorkNotAvaliableException extends Exception{

    }
}
