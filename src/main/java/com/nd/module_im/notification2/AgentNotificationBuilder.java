/*
 * Builds notification data for a message that may belong to an app agent conversation. The content
 * text comes from the renderer registered for the message type. The chat intent is decided when it
 * is subscribed to: for agent conversations the sender is looked up in the agent contact cache,
 * and a user with a valid notify account gets an intent to SwitchAgentUserUrlActivity carrying the
 * user's URL. All other cases fall back to the base intent, whose target class getChatClass2 picks
 * through RecentConversationFactory.
 */
package com.nd.module_im.notification2;

import android.content.Context;
import android.content.Intent;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.SwitchAgentUserUrlActivity;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.module_im.im.render.MessageRenderRegistry;
import com.nd.module_im.im.render.MessageRenderer;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class AgentNotificationBuilder extends BaseNotificationBuilder {


    public AgentNotificationBuilder(ISDPMessage message) {
        super(message);
    }

    @Override
    protected Observable<CharSequence> buildContent(Context context) {
        MessageRenderer renderer = MessageRenderRegistry.INSTANCE.getRenderer(message);
        // Requires a registered renderer for this message, but the assert is evaluated only when
        // assertions are enabled at runtime.
        assert renderer != null;
        return renderer.getPreviewText(context, message);
    }

    private boolean isAgentConversation(String cid) {
        IConversation conv =_IMManager.instance.getConversation(cid);
        // Returns false both when no conversation exists for the id and when its chatter is not an
        // APP_AGENT entity.
        return conv != null && conv.getChatterEntity() == MessageEntity.APP_AGENT;
    }

    @Override
    protected Observable<Intent> createChatIntent(final Context context) {
        // Wrapping the message in just plus flatMap delays the conversation check and the cache
        // lookup until subscription, rather than running them when createChatIntent is called.
        return Observable.just(message).flatMap(new Func1<ISDPMessage, Observable<Intent>>() {
            @Override
            public Observable<Intent> call(ISDPMessage o) {
                return toIntent(o);
            }

            public Observable<Intent> toIntent(ISDPMessage message) {
                final Observable<Intent> chatIntent;
                if (isAgentConversation(message.getConversationId())) {

                    // The sender string is the key for the AGENT contact cache lookup.
                    final String uri = message.getSender();
                    Observable<CacheValue<AgentUser>> userOb = ContactCacheManagerProxy.getInstance().
                            getCache(ContactCacheType.AGENT).get(uri);

                    chatIntent =
                            userOb.map(new Func1<CacheValue<AgentUser>, AgentUser>
                                    () {
                                @Override
                                public AgentUser call(CacheValue<AgentUser> value) {
                                    return extractUser(value);
                                }

                                AgentUser extractUser(CacheValue<AgentUser> value) {
                                    // The cached user is read from the value's second field, and a
                                    // null user here is handled by the next step, which falls back
                                    // to the regular intent.
                                    return value.second;
                                }
                            })
                                    .flatMap(new Func1<AgentUser, Observable<Intent>>() {
                                        @Override
                                        public Observable<Intent> call(AgentUser o) {
                                            return toIntent(o);
                                        }

                                        protected Observable<Intent> toIntent(AgentUser user) {
                                            Intent intent;
                                            // Without a known user with a valid notify account the
                                            // regular chat intent is used even for agent conversations.
                                            if (user == null || !user.isNotifyAccountValid())
                                                return AgentNotificationBuilder.super.createChatIntent(context);
                                            String url = user.getUrl();

                                            // The conversation id comes from the builder's own
                                            // message, which is the same object emitted into this
                                            // chain by Observable.just.
                                            intent = SwitchAgentUserUrlActivity.createIntent(context,
                                                    AgentNotificationBuilder.this.message.getConversationId(), url);
                                            return Observable.just(intent);
                                        }
                                    });
                } else {
                    // Non-agent conversations, including unknown conversation ids, use the base
                    // intent, which resolves its target class through getChatClass2.
                    chatIntent = AgentNotificationBuilder.super.createChatIntent(context);
                }
                return chatIntent;
            }
        });

    }

    @Override
    protected Class<?> getChatClass2() {

        String cid = message.getConversationId();
        // The conversation is passed to the factory even if the lookup returned null.
        IConversation conv = _IMManager.instance.getConversation(cid);
        Class<?> whichClass = null;
        try {
            RecentConversationFactory factory = new RecentConversationFactory();
            IRecentConversation recentConversation = factory.create(conv);
            whichClass = recentConversation.getChatClass();
        } catch (RecentConversationFactory.CreateRecentConversationException e) {
            e.printStackTrace();
            whichClass = ChatFragment_System.class;
        }
        return whichClass;
    }
}
