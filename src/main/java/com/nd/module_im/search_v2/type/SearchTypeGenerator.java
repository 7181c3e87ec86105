/*
 * Builds the search-type objects that a search runs, and supplies default click handlers that open
 * a chat for each kind of result. generateDefaultSearchTypes returns person, group and
 * public-account types. The agent and friend types are created only when asked for. Each type is
 * handed a handler class rather than an instance. The default handlers build chat-intent extras
 * for a chat fragment class. When the view's context implements
 * RecentConversation.OnConversationClick, they pass the extras and class to it; otherwise they
 * launch the chat themselves.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.fragment.ChatFragment_System;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索类型产生器
 */
public class SearchTypeGenerator {

    /**
     * 创建默认类型列表
     *
     * @return searchType类型列表
     */
    public static ArrayList<ISearchType> generateDefaultSearchTypes() {
        // The order of the adds sets the list order: person, group, public account. Agent search
        // is not included.
        ArrayList<ISearchType> searchTypes = new ArrayList<ISearchType>();
        searchTypes.add(generateDefaultPersonSearch());
        searchTypes.add(generateDefaultGroupSearch());
        searchTypes.add(generateDefaultPspSearch());
        return searchTypes;
    }

    /**
     * 创建默认人员搜索
     *
     * @return 人员搜索
     */
    public static ISearchType<PersonResult> generateDefaultPersonSearch() {
        return new PersonType(OnSendMsgPersonClick.class);
    }

    /**
     * 创建person搜索
     *
     * @param onPersonClickClass person搜索结果点击事件
     * @return 人员搜索
     */
    public static ISearchType<PersonResult> generatePersonSearch(Class<? extends OnSearchResultClick<PersonResult>> onPersonClickClass) {
        return new PersonType(onPersonClickClass);
    }

    /**
     * 创建默认群搜索
     *
     * @return 群搜索组件
     */
    public static ISearchType<GroupResult> generateDefaultGroupSearch() {
        return new GroupType(OnSendMsgGroupClick.class);
    }

    /**
     * 创建默认Agent搜索
     *
     * @return Agent搜索组件
     */
    public static ISearchType<AgentResult> generateDefaultAgentSearch() {
        return new AgentType(OnSendMsgAgentClick.class);
    }

    /**
     * 添加好友的搜索
     *
     * @return 朋友搜索
     */
    public static ISearchType<PersonResult> generateFriendType() {
        // Anonymous PersonType whose only provider is FriendSearchProvider. It keeps the default
        // person click handler.
        return new PersonType(OnSendMsgPersonClick.class) {
            @Override
            public ArrayList<SearchProvider<PersonResult>> getSearchProvider(){
                ArrayList<SearchProvider<PersonResult>> res = new ArrayList<>();
                res.add(new FriendSearchProvider());
                return res;
            }

            @Override
            public List<PersonResult> searchRecentList(Context context,String keyword , boolean getMoreInfo) {
                //返回空值，将直接跳过近期列表的搜索
                return new ArrayList<PersonResult>();
            }
        };
    }

    /**
     * 默认人员搜索按键响应，点击跳转至人员对应聊天界面
     */
    public static class OnSendMsgPersonClick implements OnSearchResultClick<PersonResult> {

        @Override
        public void onClick(View v, PersonResult result, Bundle extra) {
            // The context decides the route. If it implements OnConversationClick, it receives the
            // P2P fragment class and the intent extras, which carry a null conversation id.
            if( v.getContext() instanceof RecentConversation.OnConversationClick){
                Intent intent = ActivityUtil.getChatIntent(v.getContext(),
                        result.getUid(),
                        null,
                        result.getNickname(),
                        ChatFragment_P2P.class);
                ((RecentConversation.OnConversationClick)v.getContext()).onClick(v.getContext(), intent.getExtras(), ChatFragment_P2P.class);
            }else {
                // The fallback passes the uid as a string, no conversation id and false. The group
                // handler passes true here.
                ActivityUtil.goChatActivity(v.getContext(), String.valueOf(result.getUid()), null, result.getNickname(), false);
            }
        }
    }

    /**
     * 默认群搜索按键响应
     */
    public static class OnSendMsgGroupClick implements OnSearchResultClick<GroupResult> {

        @Override
        public void onClick(View v, GroupResult result, Bundle extra) {
            if (v.getContext() instanceof RecentConversation.OnConversationClick) {
                Class<? extends ChatFragment> mGroupChatFgCls = ChatFragment_Group.class;
                // The gid must parse as a long. GroupUtil.isBurnMsgGroup switches to
                // ChatFragment_BurnMsgGroup, but only on this branch; the fallback below passes no
                // fragment class.
                if (GroupUtil.isBurnMsgGroup(Long.parseLong(result.getGid()))) {
                    mGroupChatFgCls = ChatFragment_BurnMsgGroup.class;
                }
                Intent intent = ActivityUtil.getChatIntent(v.getContext(),
                        result.getGid(),
                        result.getConvId(),
                        result.getName(),
                        mGroupChatFgCls);
                ((RecentConversation.OnConversationClick) v.getContext()).onClick(v.getContext(), intent.getExtras(), mGroupChatFgCls);
            } else {
                ActivityUtil.goChatActivity(v.getContext(), result.getGid(), result.getConvId(), result.getName(), true);
            }

        }
    }

    /**
     * 默认服务号搜素按键响应
     */
    public static class OnSendMsgAgentClick implements OnSearchResultClick<AgentResult> {

        @Override
        public void onClick(View v, AgentResult result, Bundle extra) {


            Intent intent;
            // A null result does nothing.
            if (result != null) {
                Class<? extends ChatFragment> pChatClass = ChatFragment_System.class; //系统号聊天
                // The same fixed URI that the agent searcher checks selects
                // ChatFragment_FileAssistant. Every other agent opens ChatFragment_System.
                if (result.getAid().equals("281474976720003")) {
                    pChatClass = ChatFragment_FileAssistant.class; //文件助手聊天
                }

                intent = ActivityUtil.getChatIntent(v.getContext(),
                        result.getAid(),
                        result.getConvId(),
                        result.getName(),
                        pChatClass);

                if (v.getContext() instanceof RecentConversation.OnConversationClick) {
                    ((RecentConversation.OnConversationClick) v.getContext()).onClick(v.getContext(), intent.getExtras(), pChatClass);
                } else {
                    // Unlike the person and group handlers, the agent and public-account fallbacks
                    // start the intent they already built, rather than calling goChatActivity.
                    v.getContext().startActivity(intent);
                }

            }
        }
    }


    /**
     * 创建默认公众号搜索
     *
     * @return 公众号搜索
     */
    public static ISearchType<PspResult> generateDefaultPspSearch() {

        return new PspType(OnSendMsgPspClick.class);
    }
    /**
     * 公众号搜索结果点击默认实现方式
     */
    public static class OnSendMsgPspClick implements OnSearchResultClick<PspResult>  {


        public OnSendMsgPspClick() {
        }

        @Override
        public void onClick(View v, PspResult result, Bundle extra) {
            Intent intent;

            // Public-account results always open ChatFragment_Psp, using the result's URI,
            // conversation id and name.
            Class< ? extends ChatFragment> PspChatClass = ChatFragment_Psp.class;

            intent = ActivityUtil.getChatIntent(v.getContext(),
                    result.getUri(),
                    result.getConvId(),
                    result.getName(),
                    PspChatClass);
            if(v.getContext() instanceof RecentConversation.OnConversationClick){
                ((RecentConversation.OnConversationClick)v.getContext()).onClick(v.getContext(), intent.getExtras(), PspChatClass);
            }else {
                // Without an OnConversationClick context, the intent is started directly from the
                // view's context.
                v.getContext().startActivity(intent);
            }

        }

    }


}
