/*
 * Searches recent conversations for official-account chats that match the keyword by name, spell
 * or spell index. Like the group searcher, it requires a numeric chatter URI and applies
 * RecentSearcher.isNeedFilter. It then looks up the account detail through OfficialAccountWrapper
 * and records it in the static OfficialAccountCache under that id. A PspResult carrying the match
 * type chosen by matchOfficial is added for each hit.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.utils.MatchPattern;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 近期聊天公众号搜索器
 */
public class PspRecentTypeSearcher implements TypeSearcher<PspResult>
{
	/**
	 * Shared by every instance and keyed by the parsed chatter URI. This code adds to it on each
	 * search and never clears it.
	 */
	private static volatile LongSparseArray<OfficialAccountDetail> OfficialAccountCache = new LongSparseArray<>();
   
    @Override
    public List<PspResult> search(List<IConversation> conversationList, String keyword, boolean needMoreInfo)
    {
		List<PspResult> resultList = new ArrayList<PspResult>();

		if (conversationList != null && conversationList.size() >0 ){
			for (IConversation conversation : conversationList) {
				long contactIdL;
				try {
					// A non-numeric URI is printed and skipped before the entity check runs.
					contactIdL = Long.valueOf(conversation.getChatterURI());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				MessageEntity messageEntity = conversation.getChatterEntity();
                if (RecentSearcher.isNeedFilter(messageEntity)) {
                    continue;
                }
                if (messageEntity == MessageEntity.PUBLIC_NUMBER) {
                    // A null detail skips the conversation and leaves the cache untouched.
                    OfficialAccountDetail officialAccountDetail = OfficialAccountWrapper.getOfficialAccountByUri(conversation.getChatterURI());
                    if (officialAccountDetail != null) {
                        // add OfficialAccountCache
                     	if (OfficialAccountCache == null) {
                     		OfficialAccountCache = new LongSparseArray<OfficialAccountDetail>();
						}
                        OfficialAccountCache.put(contactIdL, officialAccountDetail);

                        MatchTypes type = matchOfficial(keyword, officialAccountDetail);
                        if (type != MatchTypes.NO_MATCH) {
                            // The result's URI comes from the detail's getUri(), and its name from
                            // getPsp_name(). Only the conversation id comes from the conversation
                            // itself.
                            resultList.add(
                                    PspResult.newInstance(
                                            String.valueOf(officialAccountDetail.getUri()),
                                            officialAccountDetail.getPsp_name(),
                                            conversation.getConversationId(),
                                            type));
                        }
					}
				}
			}
		}
    	
		return resultList;
    }

	private MatchTypes matchOfficial(String key, OfficialAccountDetail officialAccountDetail){

		// Only the keyword goes through strToUpperCase. The name, spell and spell index reach
		// MatchPattern as returned, in that order.
		String KeyOfficial = RecentSearcher.strToUpperCase(key);
		MatchTypes matchType = MatchTypes.NO_MATCH;
		if (officialAccountDetail != null){
			String name = officialAccountDetail.getPsp_name();
			String pinYin = officialAccountDetail.getSpell();
			String fullPinyin = officialAccountDetail.getSpell_idx();
			matchType = new MatchPattern(KeyOfficial).compare(name).compare(pinYin).compare(fullPinyin).match();
		}
		return matchType;
	}
}
