/*
 * Handles a click on a dynamic menu entry in a chat whose partner is a user. It looks up the
 * display names of the current user and of the partner from the contact cache. It then builds an
 * event URL from the given url, both URIs, both names and the conversation id, and hands it to the
 * shared URL dispatcher. No scheduler is set, so the callback runs on whichever thread the cache
 * lookups emit on.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.UrlParamsBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.functions.Action1;

public class UserChatHandler implements DynamicFunction.DynamicClickListener {
    public UserChatHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick2(final Context context, final String url, final IConversation conversation) {
        final String currentUri = IMGlobalVariable.getCurrentUri();
        final String chatterUri = conversation.getChatterURI();
        // concat keeps source order, so after toList index 0 is the current user's name and index
        // 1 is the partner's; each lookup is expected to emit exactly one name.
        Observable.concat(ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, currentUri),
                ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, chatterUri))
                .toList()
                .subscribe(new Action1<List<CharSequence>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<CharSequence> charSequences) {
                        // If fewer than two names arrive, the click ends silently and no URL is
                        // opened.
                        if (charSequences == null || charSequences.size() < 2) {
                            return;
                        } else {
                            // An empty name falls back to the URI; for example, a partner with no
                            // cached name is sent as chatterUri.
                            final String senderName = !TextUtils.isEmpty(charSequences.get(0)) ? charSequences.get(0).toString() : currentUri;
                            final String receiverName = !TextUtils.isEmpty(charSequences.get(1)) ? charSequences.get(1).toString() : chatterUri;
                            final String eventParam = UrlParamsBuilder.buildUrl(url, currentUri, senderName, chatterUri, receiverName, conversation.getConversationId());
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
                        // A failed lookup is only printed, and nothing is opened.
                        throwable.printStackTrace();
                    }
                });
    }
}
