/*
 * Stores two posts through MicroBlogInfoDao.refreshCacheData under list 7 and the public scope,
 * reads them back with queryBlogList, and removes one with deleteCache. Every read uses the same
 * scope object. A read under list 8 must come back empty, which shows the cache is kept per list
 * number. The second read after the delete shows the removal reaches the stored list, not only an
 * in-memory copy.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.SpannableString;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's cache of a list's posts: a list stored for a user and list is read back newest first (by
 * server id) and a post can be removed from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroBlogInfoDaoTest {

    @Test
    public void cachedListReadsBackNewestFirstAndPostsCanBeRemoved() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        MicroblogInfoExt older = mapper.readValue("{\"id\":\"a\",\"mid\":4,\"content\":\"old\",\"scope_type\":\"0\",\"scope_id\":\"0\"}",
                MicroblogInfoExt.class);
        MicroblogInfoExt newer = mapper.readValue("{\"id\":\"b\",\"mid\":9,\"content\":\"new\",\"scope_type\":\"0\",\"scope_id\":\"0\"}",
                MicroblogInfoExt.class);
        // The newer post gets a SpannableString so the test can check that caching leaves this
        // shown text on the passed object.
        newer.setContentSS(new SpannableString("new"));
        MicroblogScope square = MicroblogScopeHelper.getPublicScope();
        MicroBlogInfoDao dao = new MicroBlogInfoDao();

        dao.refreshCacheData(new ArrayList<>(Arrays.asList(older, newer)), 7, square);
        assertNotNull(newer.getContentSS());

        List<MicroblogInfoExt> cached = dao.queryBlogList(7, 0, square);
        assertEquals(2, cached.size());
        // mid 9 sorts ahead of mid 4, so b comes first even though it was stored second, and its
        // content survives the round trip.
        assertEquals("b new", cached.get(0).getId() + " " + cached.get(0).getContent());
        assertEquals("a", cached.get(1).getId());
        assertEquals(0, dao.queryBlogList(8, 0, square).size());

        // Removal is by the post's string id, not by mid.
        dao.deleteCache("b");
        cached = dao.queryBlogList(7, 0, square);
        assertEquals(1, cached.size());
        assertEquals("a", cached.get(0).getId());
    }
}
