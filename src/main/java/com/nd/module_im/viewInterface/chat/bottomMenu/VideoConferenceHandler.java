/*
 * Handles clicks on video conference menu entries in group chats. It resolves the current user's
 * name and the group's name, then on an io thread decides whether the click may go on. Only URLs
 * that create a conference need the group-level permission check; all others pass. Back on the
 * main thread, a denied result shows a toast. Otherwise it builds a conference URL with both ids,
 * names and the conversation id and dispatches it.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.UrlParamsBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频会议
 */
public class VideoConferenceHandler implements DynamicFunction.DynamicClickListener {
    public VideoConferenceHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick2(final Context context, final String url, final IConversation conversation) {
        //判断该群权限
        final String currentUri = IMGlobalVariable.getCurrentUri();
        final String chatterUri = conversation.getChatterURI();
        Log.e("level", "selfUid:" + currentUri + " url:" + url + " id:" + chatterUri);
        // The current user is looked up first and the group second, so index 0 of the list is the
        // sender and index 1 is the receiver.
        Observable.concat(
                ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, currentUri),
                ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.GROUP, chatterUri))
                .toList().observeOn(Schedulers.io())
                .map(new Func1<List<CharSequence>, Pair<List<CharSequence>, Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Pair<List<CharSequence>, Boolean> call(List<CharSequence> charSequences) {
                        Pair<List<CharSequence>, Boolean> result;
                        // This is a substring test, so a create URL that carries extra query
                        // parameters is still checked; any other URL passes with true.
                        if(!url.contains("cmp://com.nd.social.videoconference/create")){
                            //如果不是创建视频会议，则直接通过判断，打开响应页面
                            result = new Pair<>(charSequences, true);

                        }else{
                            //创建视频会议，先判断权限
                            boolean hasConferencePermission = hasConferencePermission(chatterUri);
                            result = new Pair<>(charSequences, hasConferencePermission);
                        }
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<CharSequence>, Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Pair<List<CharSequence>, Boolean> resultPair) {
                        final boolean isConference = resultPair.second;

                        //判断是否满足权限，如无权限显示提示，结束点击处理
                        if (!isConference) {
                            ToastUtils.display(context, R.string.im_chat_group_donot_have_vedio_conferrence_permission);
                            return;
                        }

                        // With fewer than two names the click ends silently.
                        if (resultPair.first == null || resultPair.first.size() < 2) {
                            return;
                        } else {
                            String eventParam;
                            String senderName = currentUri;
                            String receiverName = chatterUri;
                            if (!TextUtils.isEmpty(resultPair.first.get(0))) {
                                senderName = resultPair.first.get(0).toString();
                            }
                            if (!TextUtils.isEmpty(resultPair.first.get(1))) {
                                receiverName = resultPair.first.get(1).toString();
                            }

                            // Empty names have already fallen back to the URIs, the same way as in
                            // the user chat handler, but a conference-specific URL builder is used
                            // here.
                            eventParam = UrlParamsBuilder.buildConferenceUrl(url, currentUri, senderName, chatterUri,receiverName, conversation.getConversationId());

                            CommonUtils.handleUrlEventCMPAndHttp(context, eventParam);
                        }

                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, including a failure inside the permission
                        // check, so the user sees no toast in that case.
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * 获取当前群的视频会议权限
     *
     * @param groupId 群 id
     * @return 是否有视频会议权限
     */
    private boolean hasConferencePermission(String groupId) {
        boolean isConference;
        // chatterUri must be a numeric group id; a non-numeric value throws here and reaches the
        // error handler. A group missing from the local list counts as no permission.
        Group group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(groupId));
        if (group==null) {
           return false;
        }
        // This blocks until the first level info arrives; toBlocking().first() throws if the
        // stream completes without emitting.
        GroupLevelInfo info = group.getCurrentLevelInfo().toBlocking().first();

        // There are three outcomes: missing level info allows the call, a missing meeting capacity
        // denies it, and otherwise any nonzero limit allows it (limit 0 is denied, limit 50 is
        // allowed).
        if (info == null) {
            // 未获取到等级信息时视为有权限
            Log.e("level", "level info null");
            isConference=true;
        } else if(info.getPriviledgeMeetingCapacity()==null){
            Log.e("level", "getPriviledgeMeetingCapacity null");
            isConference=false;
        }else{
            int limit = info.getPriviledgeMeetingCapacity().getLimit();
            isConference = (limit != 0);
            Log.e("level", "level limit"+limit+" bound:"+info.getPriviledgeMeetingCapacity().getBound());
        }
        return isConference;
    }
}
