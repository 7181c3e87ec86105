/*
 * Finds one-to-one chats in the recent list whose user matches the keyword, and returns them
 * sorted. Entities caught by RecentSearcher.isNeedFilter, and all non-person entities, are
 * skipped. The user comes from a blocking cache fetch when the keyword is empty, and only from the
 * cache when it is not, so uncached users drop out of keyword searches. SearchUtils.matchUser
 * picks the match type and fromConversation builds the base result. The display name is then
 * appended, plus org code and node name when needMoreInfo is set.
 */
package com.nd.module_im.search_v2.recent;

import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 近期聊天 单聊类型搜索
 */
public class PersonRecentTypeSearcher implements TypeSearcher<PersonResult>
{
    @Override
    public List<PersonResult> search(List<IConversation> conversationList, String keyword, boolean needMoreInfo)
    {
        List<PersonResult> resultList = new ArrayList<PersonResult>();
        if (conversationList != null && conversationList.size() > 0) {
            for (IConversation conversation : conversationList) {
                MessageEntity messageEntity = conversation.getChatterEntity();
                if (RecentSearcher.isNeedFilter(messageEntity)) {
                    continue;
                }
                if (messageEntity == MessageEntity.PERSON) {
                    User user = null;
                    // An exception from either lookup is printed and leaves user null, which skips
                    // the conversation.
                    try {
                        //无关键词时取完整信息，有关键词时只从缓存中取
                        if (TextUtils.isEmpty(keyword)) {
                            CacheValue<User> value = ContactCacheManager.getInstance().getCache(ContactCacheType.USER).get(conversation.getChatterURI()).toBlocking().first();
                            user = value.second;
                        }
                        else {
                            // getFromCache returns a plain object, hence the cast; a cache miss
                            // leaves user null.
                            user = (User)ContactCacheManager.getInstance().getCache(ContactCacheType.USER).getFromCache(conversation.getChatterURI());

                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (user != null) {
                        MatchTypes type = SearchUtils.matchUser(keyword, user);
                        if (type != MatchTypes.NO_MATCH) {
                            String nickName = UserHelper.getUserDisplayName(user);

                            // fromConversation passes a null nickname, so the display name is
                            // supplied on the next step through appendNickname.
                            PersonResult personResult = fromConversation(conversation, user, needMoreInfo, type);

                            personResult.appendNickname(nickName);

                            // Org data comes from the user's getOrgExInfo map under the keys
                            // org_user_code and node_name. A missing map or key appends null, and
                            // a value that is not a String would fail the cast.
                            if (needMoreInfo) {
                                String orgCode = null;
                                String nodeName = null;
                                Map<String, Object> orgExInfo = user.getOrgExInfo();
                                if (orgExInfo != null) {
                                    orgCode = (String)orgExInfo.get("org_user_code");
                                    nodeName = (String)orgExInfo.get("node_name");
                                }

                                personResult.appendNodeName(nodeName);
                                personResult.appendOrgCode(orgCode);
                            }

                            resultList.add(personResult);
                        }
                    }
                }
            }
            // Sorting uses PersonResult's natural order and runs once after the loop. It runs only
            // when the input list was non-empty.
            Collections.sort(resultList);
        }
        return resultList;
    }

    /**
     * Builds a result keyed by chatter URI and conversation id, carrying the match type. Nickname
     * is always passed as null. Org code and node name are read only when needMoreInfo is true and
     * user is non-null.
     */
    private static PersonResult fromConversation(IConversation c, User user, boolean needMoreInfo, MatchTypes matchType)
    {

        String nickName = null;

        String orgCode = null;
        String nodeName = null;

        if (needMoreInfo && user != null) {
            Map<String, Object> orgExInfo = user.getOrgExInfo();
            if (orgExInfo != null) {
                orgCode = (String)orgExInfo.get("org_user_code");
                nodeName = (String)orgExInfo.get("node_name");
            }
        }

        return new PersonResult.Builder(c.getChatterURI()).convId(c.getConversationId())
                                                    .nickname(nickName).orgCode(orgCode).nodeName(nodeName)
                                                    .matchTypes(matchType).build();
    }
}
