/*
 * Deserialises one search-service JSON item into Resource4GlobalVo with a plain Jackson
 * ObjectMapper. It checks that snake_case keys and nested objects reach their getters, and that
 * the raw type value becomes a display label.
 */
package com.nd.hy.ele.android.search;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.ele.android.search.module.Resource4GlobalVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A search result as the search service sends it, and the kind label the result list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @Test
    public void aResultKnowsItsKindAndExtras() throws Exception {
        // extra.biz_data.location.location nests an object under a key of the same name, and
        // period is fractional. Both test that the model's nesting and number types match the
        // service's JSON.
        Resource4GlobalVo result = new ObjectMapper().readValue("{\"unit_id\":\"u1\",\"title\":\"Fire <em>safety</em>\","
                + "\"type\":\"auxo-train\",\"catalog_contents\":[{\"title\":\"Chapter 1\"}],"
                + "\"extra\":{\"user_count\":12,\"period\":2.5,\"biz_data\":{\"resource_type\":\"1\","
                + "\"location\":{\"location\":\"page 3\"}}}}", Resource4GlobalVo.class);
        // The raw type "auxo-train" must come out of getTypeName as the label "Training".
        assertEquals("Training", result.getTypeName());
        assertEquals("Chapter 1", result.getCatalogContents().get(0).getTitle());
        assertEquals(12, result.getExtra().getUserCount());
        // A delta of 0.001 allows for floating-point representation of the 2.5 period.
        assertEquals(2.5, result.getExtra().getPeriod(), 0.001);
        assertEquals("page 3", result.getExtra().getBizData().getLocation().getLocation());
        assertEquals("1", result.getExtra().getBizData().getResourceType());
    }
}
