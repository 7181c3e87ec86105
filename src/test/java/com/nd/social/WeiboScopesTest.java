/*
 * Checks weibo list scopes that MicroblogScopeHelper builds on its own, and the square entries
 * that SquareUtil reads from a page. The scope tests cover the default list: its size and order,
 * which entries count as local, and which as group scopes. They also cover a JSON round trip, and
 * the display name taken from string resources even when a stored name differs. The last test
 * parses a page from JSON and expects the weibo square's own entry dropped.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.utils.SquareUtil;
import com.nd.smartcan.commons.util.language.JsonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The weibo list scopes the app makes by itself, and the square entries read from a page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboScopesTest {

    @After
    public void clearOrg() {
        // The org name is shared singleton state set by a test, so it is cleared for the tests
        // that follow.
        VORGManager.getInstance().setVORGName(null);
    }

    @Test
    public void defaultScopesAreLocalAndSurviveJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An org name is set before the defaults are built; with it the list is expected to hold
        // four scopes.
        VORGManager.getInstance().setVORGName("Org");
        List<MicroblogScope> scopes = MicroblogScopeHelper.getDefaultScopeList(context);
        assertEquals(4, scopes.size());
        assertEquals(MicroblogScopeHelper.LIST_TYPE_FOLLOW, scopes.get(1).branch);
        assertTrue(MicroblogScopeHelper.isLocalScope(scopes.get(3)));

        // Round-trips the follow scope through JSON. The name is then overwritten, so the check
        // shows the display name comes from the string resource, not from scopeName.
        JSONObject json = MicroblogScopeHelper.toJsonObject(scopes.get(1));
        MicroblogScope back = MicroblogScopeHelper.getMicroblogScope(json);
        back.scopeName = "stale name";
        assertEquals(context.getString(R.string.weibo_my_follow),
                MicroblogScopeHelper.getMultiLanguageScopeName(context, back));
        assertFalse(MicroblogScopeHelper.isGroupScope(back));
    }

    @Test
    public void onlyScopesOutsideThePublicOnesAreGroupScopes() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(MicroblogScopeHelper.isGroupScope(MicroblogScopeHelper.getSquareItem(context)));
        assertFalse(MicroblogScopeHelper.isGroupScope(MicroblogScopeHelper.getVirtualOrgItem(context)));
        MicroblogScope group = new MicroblogScope();
        // A scope of type "1" with its own id is expected to count as a group scope, unlike the
        // square and virtual-org items above.
        group.scopeType = "1";
        group.scopeId = "5001";
        assertTrue(MicroblogScopeHelper.isGroupScope(group));
    }

    @Test
    public void squareEntriesSkipTheWeiboSquare() throws Exception {
        // Three items: the weibo square component, a news component and a plain URL. Only the last
        // two are expected back, in page order.
        PageInfo page = JsonUtils.json2pojo("{\"categories\":[{\"items\":["
                + "{\"id\":\"w\",\"type\":\"cmp\",\"uri\":\"cmp://com.nd.social.weibo/weiboSquareList\"},"
                + "{\"id\":\"n\",\"type\":\"cmp\",\"uri\":\"cmp://com.nd.social.news/newsHomePage\"},"
                + "{\"id\":\"u\",\"type\":\"url\",\"uri\":\"http://127.0.0.1/page\"}]}]}", PageInfo.class);
        List<PageCategoryItem> items = SquareUtil.getItemInfoList(page);
        assertEquals(2, items.size());
        assertEquals("cmp://com.nd.social.news/newsHomePage", items.get(0).getTargetUri());
        assertEquals("url", items.get(1).getType());
    }
}
