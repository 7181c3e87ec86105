/*
 * Creates, converts and classifies MicroblogScope values. It maps scopes to and from JSON and
 * builds the built-in scopes (square, follow, hot, virtual organization, handpick) with names from
 * resources. It also keeps a process-wide map from scope id to scope name. getDefaultScopeList
 * tags its scopes as locally created through MicroblogScopeExtra. getMultiLanguageScopeName relies
 * on that tag to replace a stored name with the name from the current resources. The branch
 * constants are the list types that ListTaskParam compares against.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroblogScopeHelper
{
    public static final int LIST_TYPE_CIRCLE = 0; //圈子

    public static final int LIST_TYPE_SQUARE = 1;
    public static final int LIST_TYPE_FOLLOW = 2;
    public static final int LIST_TYPE_HOMEPAGE = 3;
    public static final int LIST_TYPE_TOPIC = 4;
    public static final int LIST_TYPE_CIRCLE_TOPIC = 5; //圈子话题

    /**
     * The hot-period branches are not ordered by length: day 6, week 7, year 8, month 11, quarter
     * 12. Compare them by constant, never by numeric range.
     */
    public static final int LIST_TYPE_HOT_DAY = 6; //热门是一类
    public static final int LIST_TYPE_HOT_WEEK = 7;
    public static final int LIST_TYPE_HOT_MONTH = 11;
    public static final int LIST_TYPE_HOT_YEAR = 8;
    public static final int LIST_TYPE_HOT_QUARTER = 12;

    public static final int LIST_TYPE_VIRTUAL_ORG_SQUARE = 9; //VorgName广场
    public static final int LIST_TYPE_VIRTUAL_ORG_TOPIC = 10; //VorgName话题

    public static final int LIST_TYPE_HANDPICK = 13; //优秀用户
   
    public static final int LIST_TYPE_GROUP = 14;//群组微博
    public static final int LIST_TYPE_MOOD = 15;//心情广场

    /**
     * Hot scopes use "-9" for both type and id; isGroupScope relies on this value to exclude them.
     */
    public static final String SCOPE_TYPE_HOT = "-9";
    public static final String SCOPE_ID_HOT = "-9";

    /**
     * A single static map shared by every caller, keyed by scopeId. A later put with the same id
     * overwrites the earlier name, and only clear() empties the map.
     */
    private static HashMap<String, String> sScopeNameMap = new HashMap<String, String>();

    /**
     * Returns null for a null scope. The "is_local" key carries whatever ext object the scope
     * holds, currently a MicroblogScopeExtra, not a boolean. With org.json, putting a null value
     * leaves that key absent. A JSONException is caught, and the partly filled object is returned.
     */
    public static JSONObject toJsonObject(MicroblogScope microblogScope)
    {
        JSONObject json = null;
        if (microblogScope != null)
        {
            json = new JSONObject();
            try
            {
                json.put("scope_type", microblogScope.scopeType);
                json.put("scope_id", microblogScope.scopeId);
                json.put("scope_name", microblogScope.scopeName);
                json.put("branch", microblogScope.branch);
                json.put("is_select", microblogScope.isSelected);
                json.put("is_local", microblogScope.getExtObject()); // 目前是extra对象
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * The inverse of toJsonObject, with a default for each missing key: type and id "0", name "",
     * branch 1 (LIST_TYPE_SQUARE), not selected. A null JSON object gives a null scope.
     */
    public static MicroblogScope getMicroblogScope(JSONObject json)
    {
        MicroblogScope microblogScope = null;
        if (json != null)
        {
            microblogScope = new MicroblogScope();
            microblogScope.scopeType = json.optString("scope_type", "0");
            microblogScope.scopeId = json.optString("scope_id", "0");
            microblogScope.scopeName = json.optString("scope_name", "");
            microblogScope.branch = json.optInt("branch", 1);
            microblogScope.isSelected = json.optBoolean("is_select", false);
            microblogScope.setExtObject(json.opt("is_local"));
        }
        return microblogScope;
    }

    /**
     * 默认构造的广场数据
     * 
     * @return
     */
    public static MicroblogScope getPublicScope()
    {
        // Type "0" with id "0" is the pair isGroupScope treats as public, not a group. The name is
        // left unset for the item factories below to fill.
        MicroblogScope publicScope = new MicroblogScope();
        publicScope.scopeId = "0";
        publicScope.scopeType = "0";
        publicScope.branch = LIST_TYPE_SQUARE;
        return publicScope;
    }

    public static MicroblogScope getVirtualOrgScope()
    {
        // Shares the public "0"/"0" type and id with the square, so only the branch and the
        // extra's isVirtualOrg flag tell it apart.
        MicroblogScope microblogScope = new MicroblogScope();
        microblogScope.scopeType = "0";
        microblogScope.scopeId = "0";
        microblogScope.branch = LIST_TYPE_VIRTUAL_ORG_SQUARE;
        MicroblogScopeExtra extra = new MicroblogScopeExtra();
        extra.isVirtualOrg = true;
        microblogScope.setExtObject(extra);
        return microblogScope;
    }

    /**
     * 判断是否是优秀用户
     * 
     * @param scope
     * @return
     */
    public static boolean checkIsHandPick(MicroblogScope scope)
    {
        if (scope != null)
        {
            return scope.branch == LIST_TYPE_HANDPICK;
        }
        return false;
    }

    public static MicroblogScope getFollowItem(Context context)
    {
        // Starts from the public scope and changes only the branch and name, so the follow scope
        // also counts as non-group.
        MicroblogScope followScope = getPublicScope();
        followScope.branch = MicroblogScopeHelper.LIST_TYPE_FOLLOW;
        followScope.scopeName = context.getString(R.string.weibo_my_follow);
        return followScope;
    }

    public static MicroblogScope getSquareItem(Context context)
    {
        MicroblogScope scope = getPublicScope();
        scope.scopeName = getPublicTitle(context);
        return scope;
    }

    public static String getPublicTitle(Context context)
    {
        // The configured title wins. The resource string is used only when the title is empty and
        // a context exists; with a null context an empty or null title is returned as it is.
        String publicTitle = WeiboComponent.PROPERTY_PUBLIC_MICROBLOG_TITLE;
        if (TextUtils.isEmpty(publicTitle) && context != null)
        {
            publicTitle = context.getString(R.string.weibo_common_weibo);
        }
        return publicTitle;
    }

    /**
     * 热门微博
     * 
     * @param context
     * @return
     */
    public static MicroblogScope getHotMicroblogItem(Context context)
    {
        // No extra is attached and the branch is not assigned here, unlike the other built-in
        // items.
        MicroblogScope hotScope = new MicroblogScope();
        hotScope.scopeType = MicroblogScopeHelper.SCOPE_TYPE_HOT;
        hotScope.scopeId = MicroblogScopeHelper.SCOPE_ID_HOT;
        hotScope.scopeName = context.getString(R.string.weibo_hot_weibo);
        return hotScope;
    }

    public static MicroblogScope getVirtualOrgItem(Context context)
    {
        MicroblogScope orgScope = getVirtualOrgScope();
        orgScope.scopeName = context.getString(R.string.weibo_virtual_org);
        return orgScope;
    }

    public static MicroblogScope getHandPickItem(Context context)
    {
        MicroblogScope microblogScope = getPublicScope();
        microblogScope.branch = LIST_TYPE_HANDPICK;
        microblogScope.scopeName = context.getString(R.string.weibo_handpick);
        return microblogScope;
    }

    /**
     * 获取默认微博域，用于本地缓存为空的情况
     * 
     * @param context
     * @return
     */
    public static List<MicroblogScope> getDefaultScopeList(Context context)
    {
        List<MicroblogScope> defaultScopeList = new ArrayList<MicroblogScope>();

        // 广场
        MicroblogScope squareScope = getSquareItem(context);
        defaultScopeList.add(squareScope);

        // 我的关注
        MicroblogScope followScope = getFollowItem(context);
        defaultScopeList.add(followScope);

        // 热门微博
        MicroblogScope hotMicroblogScope = getHotMicroblogItem(context);
        defaultScopeList.add(hotMicroblogScope);

        // The virtual organization entry is added only when VORGManager reports a non-empty
        // organization name, so the list holds three or four scopes.
        boolean hasVirtualOrg = !TextUtils.isEmpty(VORGManager.getInstance().getVORGName());
        if (hasVirtualOrg)
        {
            // 添加VOrgName广场
            MicroblogScope orgScope = getVirtualOrgItem(context);
            defaultScopeList.add(orgScope);
        }

        // An existing extra is reused rather than replaced, so the virtual organization scope
        // keeps isVirtualOrg while gaining isLocalCreate. The other entries get a fresh extra.
        for (MicroblogScope ms : defaultScopeList) {
            MicroblogScopeExtra extra = (MicroblogScopeExtra) ms.getExtObject();
            if (extra == null) {
                extra = new MicroblogScopeExtra();
                ms.setExtObject(extra);
            }
            extra.isLocalCreate = true;
        }

        return defaultScopeList;
    }

    /**
     * 
     * 获取多语言情况下的指定微博域名称
     * 
     * @param context
     * @param microblogScope
     * @return
     */
    public static String getMultiLanguageScopeName(Context context, MicroblogScope microblogScope)
    {
        // The stored name is kept unless a context is given and the scope is locally created. In
        // that case the default list is rebuilt from the current resources, and the first scope
        // with the same branch supplies the name. For example, a square scope saved under one
        // language's name reads back under the current one. If no default entry matches, the
        // stored name remains.
        String scopeName = "";
        if (microblogScope != null)
        {
            scopeName = microblogScope.scopeName;
            if (context != null)
            {
                if (isLocalScope(microblogScope))
                {
                    List<MicroblogScope> defaultScopelist = getDefaultScopeList(context);
                    for (MicroblogScope scope : defaultScopelist)
                    {
                        if (scope.isSameBranch(microblogScope))
                        {
                            scopeName = scope.scopeName;
                            break;
                        }
                    }
                }
            }
        }
        return scopeName;
    }

    /**
     * 是否是本地创建的微博域类型（即不是官方提供的）
     * 
     * @param curScope
     * @return
     */
    public static boolean isLocalScope(MicroblogScope curScope)
    {
        // Only a MicroblogScopeExtra with isLocalCreate set counts. A null scope, a missing extra
        // or any other ext type gives false.
        if (curScope != null && curScope.getExtObject() != null && curScope.getExtObject() instanceof MicroblogScopeExtra)
        {
            MicroblogScopeExtra extra = (MicroblogScopeExtra) curScope.getExtObject();
            return extra.isLocalCreate;
        }
        return false;
    }

    public static void putScopeName(MicroblogScope scope)
    {
        if (scope != null)
        {
            // A scope with a null name is stored as null, so getScopeName then cannot tell it
            // apart from an unknown id.
            sScopeNameMap.put(scope.scopeId, scope.scopeName);
        }
    }

    public static String getScopeName(String scopeId)
    {
        return sScopeNameMap.get(scopeId);
    }

    /**
     * A null or empty list leaves the map unchanged. Ids that are absent from the new list keep
     * their old names until clear() runs.
     */
    public static void updateScopeNameMap(List<MicroblogScope> microblogScopes)
    {
        if (microblogScopes != null && !microblogScopes.isEmpty())
        {
            for (MicroblogScope scope : microblogScopes)
            {
                MicroblogScopeHelper.putScopeName(scope);
            }
        }
    }

    public static void clear()
    {
        sScopeNameMap.clear();
    }

    /**
     * 是否是群微博
     * 
     * @param scope
     * @return
     */
    public static boolean isGroupScope(MicroblogScope scope)
    {
        // Everything except null, hot-type and the public scopes (type and id zero: square, follow,
        // handpick and virtual-org) counts as a group.
        if (scope == null)
        {
            return false;
        }
        if (SCOPE_TYPE_HOT.equals(scope.scopeType))
        {
            return false;
        }
        // Both values must be "0" for the scope to count as public. For example, type "0" with id
        // "5", or type "1" with id "0", is a group.
        if ("0".equals(scope.scopeType)
                    && "0".equals(scope.scopeId))
        {
            return false;
        }
        return true;
    }
}
