/*
 * Holds the single factory that turns SDK conversations into RecentConversation objects for the
 * main conversation list. A static block registers one creator per MessageEntity type.
 * createRecentConversation works out the entity type from the contact id and the group flag, and
 * asks the matching creator for an instance. It binds the conversation to that instance and caches
 * it by conversation id. Later calls with the same id return the cached object until clear empties
 * the cache.
 */
package com.nd.module_im.viewInterface.recentConversation.conversation;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.AppFactoryHelper;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtil;
import com.nd.module_im.psp.IMRelevant.PublicNumberCreator;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.conversation.Conversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 主界面会话的工厂类，可以通过向工厂里注册不同的会话类型，来实现个性化定制会话
 */
public enum RecentConversationFactory {
    instance;

    static {
        // Runs at class initialisation, after the instance's field initialisers, so these defaults
        // exist before any outside call can register anything. Because registerCreator keeps the
        // first creator for an entity, a later registration for any entity set here is ignored.
        // FILE_ASSISTANT gets a creator only when the app factory reports the file assistant as
        // enabled; otherwise those conversations yield null.
        instance.registerCreator(MessageEntity.PERSON, new PersonConversationCreator());
        if (AppFactoryHelper.isFileAssistantEnabled()) {
            instance.registerCreator(MessageEntity.FILE_ASSISTANT, new FileAssistantCreator());
        }
        instance.registerCreator(MessageEntity.GROUP, new GroupCreator());
        instance.registerCreator(MessageEntity.FRIEND_AGENT, new FriendAgentCreator());
        instance.registerCreator(MessageEntity.GROUP_AGENT, new GroupAgentCreator());
        instance.registerCreator(MessageEntity.PUBLIC_NUMBER, new PublicNumberCreator());
        instance.registerCreator(MessageEntity.APP_AGENT, new AppAgentCreator());
    }

    /**
     * One creator per entity type. It is filled by registerCreator and read only in
     * createRecentConversation.
     */
    private HashMap<MessageEntity, RecentConversationCreator> mCreatorHashMap = new HashMap<>();
    /**
     * Cache keyed by conversation id. Only createRecentConversation adds to it, and only clear
     * empties it.
     */
    private ConcurrentHashMap<String, RecentConversation> mConversationMap = new ConcurrentHashMap<>();

    /**
     * 注册个性化定制的RecentConversationCreator
     *
     * @param pEntity  MessageEntity
     * @param pCreator RecentConversationCreator
     */
    public void registerCreator(MessageEntity pEntity, RecentConversationCreator pCreator) {
        // The first registration for an entity wins; a duplicate call leaves the existing creator
        // in place.
        if (!mCreatorHashMap.containsKey(pEntity)) {
            mCreatorHashMap.put(pEntity, pCreator);
        }
    }

    /**
     * 根据指定的conversation创建RecentConversation对象
     * 必须在SDK中定义的会话类型中，并且有注册对应的RecentConversationCreator对象，否则不会创建会话对象
     *
     * @param pConversation 待创建的会话
     */
    public RecentConversation createRecentConversation(Conversation pConversation) {
        RecentConversation recentConversation = null;
        if (pConversation == null) {
            Logger.e("chat", "createRecentConversation null conversation");
            return recentConversation;
        }
        // Rejects a conversation only when both the last message and the title are missing; one
        // with a title but no message still goes on.
        if (pConversation.getLastMessage() == null && TextUtils.isEmpty(ConversationUtil.getConversationTitle(pConversation))) {
            Logger.e("chat", "createRecentConversation null latest message:" + pConversation.getContactId() + "," + pConversation.getConversationId());
            return recentConversation;
        }
        // The cache is checked before the entity type, so a cached id returns at once. The cached
        // object keeps the Conversation it was first bound to, because setConversation is not
        // called again.
        if (mConversationMap.containsKey(pConversation.getConversationId())) {
            return mConversationMap.get(pConversation.getConversationId());
        }
        if (pConversation.getEntityGroupType() == null) {
            Logger.e("chat", "createRecentConversation null entity group type:" + pConversation.getContactId() + "," + pConversation.getConversationId());
            return recentConversation;
        }
        boolean isGroup = ConversationUtil.isGroupConversation(pConversation);
        // Gives null when the contact id and group flag match no SDK entity type.
        MessageEntity pEntity = MessageEntity.getType(pConversation.getContactId(), isGroup);
        if (pEntity == null) {
            Logger.e("chat", "createRecentConversation null MessageEntity:" + pConversation.getContactId() + "," + pConversation.getConversationId());
            return recentConversation;
        }
        RecentConversationCreator creator = mCreatorHashMap.get(pEntity);
        if (creator == null) {

            Logger.e("chat", "createRecentConversation null IRecentConversationCreator:" + pConversation.getContactId() + "," + pConversation.getConversationId());
            return recentConversation;
        }
        // A null from the creator is not cached, so the next call for this id runs all the checks
        // again.
        recentConversation = creator.create();
        if (recentConversation != null) {
            recentConversation.setConversation(pConversation);
            mConversationMap.put(pConversation.getConversationId(), recentConversation);
        }
        return recentConversation;
    }

    /**
     * 从RecentConversationCache中获取RecentConversation对象
     *
     * @param conversationId 会话id
     */
    public RecentConversation getRecentConversationFromCache(String conversationId) {
        return mConversationMap.get(conversationId);
    }

    /**
     * Empties only the conversation cache; the registered creators stay.
     */
    public void clear() {
        mConversationMap.clear();
    }

}
