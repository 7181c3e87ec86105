/*
 * Filters recent conversations down to agent chats whose display name matches the keyword,
 * returning AgentResult entries in conversation order. For each conversation it drops the fixed
 * URI while IMComConfig hides it, and drops entities that are null or valued below 4. It then
 * blocks on the contact cache for a display name, falls back to the raw URI, and runs MatchPattern
 * over the full pinyin, the initials and the name.
 */
package com.nd.module_im.search_v2.recent;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.utils.MatchPattern;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 近期聊天，服务号搜索器
 */
public class AgentRecentTypeSearcher implements TypeSearcher<AgentResult>

{
    @Override
    public List<AgentResult> search(List<IConversation> conversations, String keyword, boolean needMoreInfo)
    {
        List<AgentResult> resultList = new ArrayList<AgentResult>();
        if (conversations != null && conversations.size() > 0) {
            for (IConversation conversation : conversations) {
                // URI 281474976720003 is kept only while IMComConfig.isFileAideVisible() returns
                // true; every other URI passes this check unchanged.
                if (conversation.getChatterURI().equals("281474976720003")) {
                    if (!IMComConfig.isFileAideVisible()) {
                        continue;
                    }
                }
                String chatterUri = conversation.getChatterURI();

                MessageEntity entity = conversation.getChatterEntity();
                // Entities with a numeric value below 4 never reach the name lookup, and neither
                // does a null entity.
                if (entity == null || (entity.getValue() < 4)) {
                    continue;
                }
                // toBlocking().first() waits on the calling thread for the cache to emit, once for
                // each conversation that survives the filters.
                CharSequence displayName = ContactCacheManager.getInstance()
                                                              .getDisplayNameExceptKey(ContactCacheType.AGENT, chatterUri)
                                                              .toBlocking()
                                                              .first();

                // A null or empty display name falls back to the chatter URI. For example, URI
                // 1001 with no cached name is matched as the text "1001".
                String name = TextUtils.isEmpty(displayName) ? chatterUri : displayName.toString();
                String allPinyin = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
                String allShortPinyin = PinyinHelper.getShortPinyin(name);

                // If either pinyin conversion yields null, the conversation produces no result.
                if (allShortPinyin != null && allPinyin != null) {
                    // MatchPattern compares the full pinyin, then the initials, then the raw name.
                    // The type it settles on is stored in the result.
                    MatchTypes type = new MatchPattern(keyword).compare(allPinyin).compare(allShortPinyin).compare(name).match();
                    if (type != MatchTypes.NO_MATCH) {
                        resultList.add(AgentResult.newInstance(entity, chatterUri, conversation.getConversationId(), name, type));
                    }
                }

            }
        }
        return resultList;
    }
}
