/*
 * Parses page JSON into PageInfo with Jackson and checks the row list MeUtils.getItemInfoList
 * builds from it. The default list comes from MeUtils.getMyDefaultItemInfoList for the application
 * context.
 */
package com.nd.android.meui.util;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageCategoryItem.ItemLevel;
import com.nd.android.pagesdk.bean.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The me screen's list is built from the page SDK's categories: a header per category, then its items
 * placed first/center/end.
 */
@RunWith(RobolectricTestRunner.class)
public class MeUtilsTest {

    @Test
    public void pageCategoriesBecomeTheMeList() throws Exception {
        // The first category is named "Tools" and has three items; the second has no name and one
        // item.
        String json = "{\"categories\":[{\"name\":\"Tools\",\"items\":[{\"name\":\"A\",\"type\":\"cmp\"},"
                + "{\"name\":\"B\",\"type\":\"url\"},{\"name\":\"C\",\"type\":\"cmp\"}]},"
                + "{\"items\":[{\"name\":\"D\",\"type\":\"cmp\"}]}]}";
        PageInfo page = new ObjectMapper().readValue(json, PageInfo.class);

        List<PageCategoryItem> items = MeUtils.getItemInfoList(page);

        // Six rows: the GROUP row for "Tools", its items as FIRST, CENTER and END, then the
        // nameless category gives a SEPARATOR instead of a group, and its single item is SINGLE.
        assertEquals(6, items.size());
        assertEquals(ItemLevel.GROUP, items.get(0).getItemLevel());
        assertEquals(ItemLevel.FIRST, items.get(1).getItemLevel());
        assertEquals(ItemLevel.CENTER, items.get(2).getItemLevel());
        assertEquals(ItemLevel.END, items.get(3).getItemLevel());
        assertEquals(ItemLevel.SEPARATOR, items.get(4).getItemLevel());
        assertEquals(ItemLevel.SINGLE, items.get(5).getItemLevel());
    }

    @Test
    public void defaultListOffersTheSettings() {
        // The default list has two rows, and the second targets the app settings page.
        List<PageCategoryItem> items = MeUtils.getMyDefaultItemInfoList(RuntimeEnvironment.getApplication());
        assertEquals(2, items.size());
        assertEquals("cmp://com.nd.social.appsetting/appsetting", items.get(1).getTargetUri());
    }
}
