/*
 * Holds the mutable parameters of one microblog list request: scope, time scope, paging,
 * request-id bounds, cache and pull-refresh flags, the callback handler, and an untyped extObj.
 * The meaning of extObj depends on microblogScope.branch, and the getters read it only for
 * matching branches. Each getter dereferences microblogScope, so a scope must be set before
 * calling them.
 */
package com.nd.android.weiboui.fragment.microblogList;

import com.nd.android.weibo.bean.microblog.MicroblogTimeScope;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.task.AsyncGetHandler;

public class ListTaskParam
{
    public MicroblogScope microblogScope;
    public MicroblogTimeScope timeScope;
    public boolean isPullRefresh = false;
    public long refreshTime;
    public boolean isNeedCache = true;
    /**
     * The id bounds start at the extreme values Long.MAX_VALUE and -1, so a request that never
     * sets them covers the full id range.
     */
    public long maxRequestId = Long.MAX_VALUE;
    public long minRequestId = -1;
    public long targetDayInMil;
    public int pageSize = 20;
    public int page = 0;
    public AsyncGetHandler asyncGetHandler;
    public Object extObj;

    public ListTaskParam()
    {
        refreshTime = 0L;
    }

    /**
     * Only the scope, refresh time and handler are taken here; every other field keeps its
     * declared default.
     */
    public ListTaskParam(MicroblogScope microblogScope, long refreshTime, AsyncGetHandler asyncGetHandler)
    {
        setParam(microblogScope, refreshTime, asyncGetHandler);
    }

    public void setParam(MicroblogScope microblogScope, long refreshTime, AsyncGetHandler asyncGetHandler)
    {
        this.microblogScope = microblogScope;
        this.refreshTime = refreshTime;
        this.asyncGetHandler = asyncGetHandler;
    }

    /**
     * Returns extObj as a user id only for the homepage branch when it holds a Long. Any other
     * branch or type gives 0.
     */
    public long getUid()
    {
        long uid = 0;
        if (microblogScope.branch == MicroblogScopeHelper.LIST_TYPE_HOMEPAGE
                    && extObj != null && extObj instanceof Long)
        {
            uid = (Long) extObj;
        }
        return uid;
    }

    /**
     * Any of the three topic branches with a String extObj returns that string as the topic id;
     * everything else returns "".
     */
    public String getTopic()
    {
        String topicId = "";
        if ((microblogScope.branch == MicroblogScopeHelper.LIST_TYPE_TOPIC
                || microblogScope.branch == MicroblogScopeHelper.LIST_TYPE_CIRCLE_TOPIC
                || microblogScope.branch == MicroblogScopeHelper.LIST_TYPE_VIRTUAL_ORG_TOPIC)
                    && extObj != null && extObj instanceof String )
        {
            topicId = (String) extObj;
        }
        return topicId;
    }

    /**
     * As with getTopic, extObj is read only for the group branch, and the fallback is "".
     */
    public String getGroupId()
    {
        String groupId = "";
        if (microblogScope.branch == MicroblogScopeHelper.LIST_TYPE_GROUP
                && extObj != null && extObj instanceof String)
        {
            groupId = (String) extObj;
        }
        return groupId;
    }
}
