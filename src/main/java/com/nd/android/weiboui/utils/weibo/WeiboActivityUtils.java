package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens the weibo screens. They belong to the weibo component (com.nd.social.weibo), so each goes
 * through the host's page router; the page names besides weiboDetailPage are not in the maps of this
 * version and are guesses. Web links open in the device's browser.
 */
public final class WeiboActivityUtils {

    /**
     * Every page address is this scheme and component, followed by the page name and its query.
     */
    private static final String PAGE_PREFIX = "cmp://com.nd.social.weibo/";

    private WeiboActivityUtils() {
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty string before encoding, so a missing value gives an empty
            // parameter rather than the text "null".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch is not expected to run; the exception
            // is rethrown unchecked so callers don't have to declare it.
            throw new IllegalStateException(e);
        }
    }

    /** The weibo home page of user uid. */
    public static void toMicroblogHomePageActivity(Context context, long uid) {
        // The numeric uid goes into the address without encoding.
        AppFactory.instance().goPage(context, PAGE_PREFIX + "weiboHomePage?uid=" + uid);
    }

    /** The posts of a topic (hashtag) within scope (may be null: all posts). */
    public static void toHashTagsListActivity(Context context, String topic, MicroblogScope scope) {
        String url = PAGE_PREFIX + "weiboTopicList?topic=" + encode(topic);
        if (scope != null) {
            // Both scope fields are encoded. For example, topic "a b" with scope type "x" and id
            // "1" gives weiboTopicList?topic=a+b&scope_type=x&scope_id=1.
            url += "&scope_type=" + encode(scope.scopeType) + "&scope_id=" + encode(scope.scopeId);
        }
        AppFactory.instance().goPage(context, url);
    }

    /** The page of a post (its comments first when showComments); nothing without a post (a list's header row). */
    public static void toMicroblogDetailActivity(Context context, MicroblogInfoExt microblog, boolean showComments,
                                                 boolean showKeyboard, boolean forceCloseSelectCircle) {
        if (microblog == null) {
            return;
        }
        // show_comments is appended only when true; otherwise the address carries no such flag.
        AppFactory.instance().goPage(context, PAGE_PREFIX + "weiboDetailPage?id=" + encode(microblog.getId())
                + (showComments ? "&show_comments=true" : ""));
    }

    /** The editor of a comment on microblog (a reply to replyTo when given). */
    public static void toMicroblogCommentActivity(Context context, MicroblogInfoExt microblog,
                                                  MicroblogCommentExt replyTo, String draft) {
        // Unlike the detail helper, this one dereferences microblog without a null check, so the
        // caller must pass a post.
        String url = PAGE_PREFIX + "weiboComment?id=" + encode(microblog.getId());
        if (replyTo != null) {
            url += "&reply_id=" + encode(replyTo.getId());
        }
        AppFactory.instance().goPage(context, url);
    }

    /** The editor of a repost of microblog. */
    public static void toMicroblogForwardActivity(Context context, MicroblogInfoExt microblog,
                                                  boolean localBroadcast, boolean forceCloseSelectCircle) {
        AppFactory.instance().goPage(context, PAGE_PREFIX + "weiboForward?id=" + encode(microblog.getId()));
    }

    /**
     * Takes the shown texts (of the post and of its root) off microblog, e.g. before it is stored, and
     * answers them for restoreSpannableValue.
     */
    public static SpannableString[] removeSpannableValue(MicroblogInfoExt microblog) {
        // A post that is not a repost may have a null root; its slot in the returned array then
        // stays null.
        MicroblogInfoExt root = microblog.getMicroblogRootExt();
        SpannableString[] texts = {microblog.getContentSS(), root == null ? null : root.getContentSS()};
        microblog.setContentSS(null);
        if (root != null) {
            root.setContentSS(null);
        }
        return texts;
    }

    /** Puts back on microblog what removeSpannableValue took off. */
    public static void restoreSpannableValue(SpannableString[] texts, MicroblogInfoExt microblog) {
        // texts must be the two-element array from removeSpannableValue. The root slot is written
        // back only if the post still has a root.
        microblog.setContentSS(texts[0]);
        if (microblog.getMicroblogRootExt() != null) {
            microblog.getMicroblogRootExt().setContentSS(texts[1]);
        }
    }

    /** A link from a post, in the browser. */
    public static void toWebviewActivity(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app handles the address, startActivity throws ActivityNotFoundException
        // up to the caller.
        context.startActivity(intent);
    }
}
