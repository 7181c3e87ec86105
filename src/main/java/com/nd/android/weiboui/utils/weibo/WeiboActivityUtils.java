package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.net.Uri;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Opens the weibo screens a post's text leads to, as pages of the weibo component
 * (cmp://com.nd.social.weibo/...), and web addresses through the host.
 */
public final class WeiboActivityUtils {

    private static final String WEIBO_PAGE = "cmp://com.nd.social.weibo/";

    private WeiboActivityUtils() {
    }

    /** The weibo home page of the user with this id. */
    public static void toMicroblogHomePageActivity(Context context, long uid) {
        AppFactory.instance().goPage(context, WEIBO_PAGE + "weiboHomePage?uid=" + uid);
    }

    /** The posts with this hashtag, within the scope (a group's or an organisation's posts) when one is given. */
    public static void toHashTagsListActivity(Context context, String hashTag, MicroblogScope scope) {
        StringBuilder url = new StringBuilder(WEIBO_PAGE + "weiboHashTagList?hashtag=").append(Uri.encode(hashTag));
        if (scope != null && scope.scopeType != null) {
            url.append("&scope_type=").append(Uri.encode(scope.scopeType))
                    .append("&scope_id=").append(Uri.encode(String.valueOf(scope.scopeId)));
        }
        AppFactory.instance().goPage(context, url.toString());
    }

    public static void toWebviewActivity(Context context, String url) {
        AppFactory.instance().goPage(context, url);
    }
}
