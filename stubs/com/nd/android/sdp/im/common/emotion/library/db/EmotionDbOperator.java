// Stand-in for the maker's emotion library (com.nd.android.sdp.im.common.emotion.library), not served by any registry.
package com.nd.android.sdp.im.common.emotion.library.db;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the panel order of the installed emotion packages (by package id) for this process.
 */
public class EmotionDbOperator {

    private static final EmotionDbOperator INSTANCE = new EmotionDbOperator();

    private final Map<String, Integer> mOrders = new HashMap<>();

    public static EmotionDbOperator getInstance() {
        return INSTANCE;
    }

    public synchronized void updateOrders(List<OrderedGroup> groups) {
        for (OrderedGroup group : groups) {
            if (group != null && group.getId() != null) {
                mOrders.put(group.getId(), group.getOrder());
            }
        }
    }

}
