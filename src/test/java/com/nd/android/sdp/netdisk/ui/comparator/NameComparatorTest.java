/*
 * Builds net disk entries from JSON and sorts them with NameComparator to check the full ordering
 * rule on a mixed list. The expected order shows that an entry with no name comes first, Latin
 * names compare without regard to case, Chinese names follow by pinyin of the whole name, and
 * identical names are ordered by ascending update time.
 */
package com.nd.android.sdp.netdisk.ui.comparator;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Net disk entries sort by name, a Chinese first character by its pinyin, ties by update time.
 */
@RunWith(RobolectricTestRunner.class)
public class NameComparatorTest {

    /**
     * Entries are made through Jackson from JSON, so they are filled through the same field names
     * the server uses.
     */
    private static NetDiskDentry dentry(String json) throws Exception {
        return new ObjectMapper().readValue(json, NetDiskDentry.class);
    }

    @Test
    public void namesSortByPinyinThenByUpdateTime() throws Exception {
        NetDiskDentry zhangLate = dentry("{\"other_name\":\"张三\",\"update_at\":20}");
        NetDiskDentry zhangEarly = dentry("{\"other_name\":\"张四\",\"update_at\":10}");
        NetDiskDentry zhangFirst = dentry("{\"other_name\":\"张三\",\"update_at\":5}");
        NetDiskDentry apple = dentry("{\"other_name\":\"apple\",\"update_at\":30}");
        NetDiskDentry yellow = dentry("{\"other_name\":\"Yellow\",\"update_at\":5}");
        NetDiskDentry unnamed = dentry("{\"update_at\":1}");
        List<NetDiskDentry> list = Arrays.asList(zhangLate, yellow, apple, unnamed, zhangEarly, zhangFirst);
        Collections.sort(list, new NameComparator());
        // Apple sorts before Yellow although 'Y' is below 'a' in character codes, so case is
        // ignored. 张三 sorts before 张四 although the first characters match, so more than the first
        // character is compared. The two 张三 entries are ordered by update time, 5 before 20.
        assertEquals(Arrays.asList(unnamed, apple, yellow, zhangFirst, zhangLate, zhangEarly), list);
    }
}
