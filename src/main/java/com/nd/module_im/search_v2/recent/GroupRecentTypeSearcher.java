/*
 * Searches recent conversations for group chats whose name, initials, full pinyin or chatter URI
 * contain the keyword. Each URI must parse as a long. Entities caught by
 * RecentSearcher.isNeedFilter, and all non-group entities, are skipped. The group is fetched
 * through the contact cache with a blocking call, then stored in the static GroupCache under that
 * numeric id and tested by isMatchGroup. Every hit is reported as MatchTypes.START, whichever
 * field matched.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 近期聊天 群搜索
 */
public class GroupRecentTypeSearcher implements TypeSearcher<GroupResult>
{
    /**
     * Static, so one map is shared by all instances. It is keyed by the numeric chatter URI.
     * Entries are only ever added, and a later search replaces the group stored for the same id.
     */
    private static volatile LongSparseArray<Group> GroupCache = new LongSparseArray<>();
    @Override
    public List<GroupResult> search(List<IConversation> conversationList, String keyword, boolean needMoreInfo)
    {
        List<GroupResult> resultList = new ArrayList<GroupResult>();

        if (conversationList != null && conversationList.size() > 0) {
            for (IConversation conversation : conversationList) {
                long contactIdL;
                try {
                    // A URI that is not a decimal long, such as "abc", throws here. The stack
                    // trace is printed and the conversation is skipped before any filtering.
                    contactIdL = Long.valueOf(conversation.getChatterURI());
                }
                catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                MessageEntity messageEntity = conversation.getChatterEntity();
                if (RecentSearcher.isNeedFilter(messageEntity)) {
                    continue;
                }

                if (messageEntity == MessageEntity.GROUP) {

                    //只有用该方法才能取到完整信息
                    CacheValue<Group> value = ContactCacheManager.getInstance().getCache(ContactCacheType.GROUP).get(conversation.getChatterURI()).toBlocking().first();
                    Group group = value.second;
                    if (group != null) {
                        // add GroupCache
                        if (GroupCache == null) {
                            GroupCache = new LongSparseArray<>();
                        }
                        GroupCache.put(contactIdL, group);
                        if (isMatchGroup(keyword, group, conversation)) {
                            // The result's name always comes from group.getGroupName(), even when
                            // the match was on pinyin or on the URI.
                            resultList.add(GroupResult.newInstance(conversation.getChatterURI(),
                                                                   conversation.getConversationId(),
                                                                   group.getGroupName(),
                                                                   MatchTypes.START));
                        }
                    }
                }
            }
        }

        return resultList;
    }

    private boolean isMatchGroup(String key, Group group, IConversation conversation)
    {
        // The keyword and the three group fields all go through RecentSearcher.strToUpperCase, so
        // they are compared in the same form.
        String KeyGroup = RecentSearcher.strToUpperCase(key);
        boolean isMatchGroup = false;

        boolean isContainGroup = false;

        if (group != null) {
            String name = RecentSearcher.strToUpperCase(group.getGroupName());
            String pinYin = RecentSearcher.strToUpperCase(group.getSequencer());
            String fullPinyin = RecentSearcher.strToUpperCase(group.getFullSequencer());
            // contains() makes this a substring test, and a null field is skipped rather than
            // compared. For example, keyword "AB" matches a name "LAB".
            if ((name != null && name.contains(KeyGroup)) || (pinYin != null && pinYin.contains(KeyGroup))
                    || (fullPinyin != null && fullPinyin.contains(KeyGroup))) {
                isContainGroup = true;
            }
        }
        else {
            isContainGroup = false;
        }

        if (isContainGroup) {
            isMatchGroup = true;
        }

        // The chatter URI is tried only after every group field has failed. It is not passed
        // through strToUpperCase, so keyword "123" matches URI "551234".
        if (!isMatchGroup) {

            boolean isContainGUri = false;
            if (conversation != null) {
                isContainGUri = conversation.getChatterURI().contains(KeyGroup);
            }
            isMatchGroup = isContainGUri;
        }
        return isMatchGroup;
    }
}
