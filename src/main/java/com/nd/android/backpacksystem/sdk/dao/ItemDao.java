/*
 * Fetches, counts and gives backpack items over REST. Each method fills a URL template's ${...}
 * placeholders from a map, and LoggableRestDao's get or post maps the response to Item or
 * ItemList. Only the list URL is cached; the other URLs are built on each call from the
 * environment base.
 */
package com.nd.android.backpacksystem.sdk.dao;

import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ItemDao extends LoggableRestDao<Item> {
    private String url;

    public ItemDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The URL is built once and then reused. Both getItemList overloads pass this same
        // template, so the three-argument overload supplies no expired value.
        if (url == null || "".equals(url)) {
            url = BackpackSdkConfig.getEnvironmentUrl() + "/c/items?item_type_id=${item_type_id}&" +
                    "expired=${expired}&$offset=${offset}&$limit=${limit}";
        }

        return url;
    }

    public List<Item> getItemList(int itemTypeId, boolean expired, int offset, int limit)
            throws DaoException {
        HashMap<String, Object> hp = new HashMap<>();
        // An itemTypeId of zero or less leaves the key out of the map, so no type value is
        // supplied. For example, an itemTypeId of 0 lists items without an item_type_id.
        if (itemTypeId > 0) {
            hp.put("item_type_id", itemTypeId);
        }
        hp.put("expired", expired);
        hp.put("offset", offset);
        hp.put("limit", limit);

        ItemList res = super.get(getResourceUri(), hp, ItemList.class);
        return res.getItems();
    }

    public List<Item> getItemList(int itemTypeId, int offset, int limit)
            throws DaoException {
        HashMap<String, Object> hp = new HashMap<>();
        if (itemTypeId > 0) {
            hp.put("item_type_id", itemTypeId);
        }
        hp.put("offset", offset);
        hp.put("limit", limit);

        ItemList res = super.get(getResourceUri(), hp, ItemList.class);
        return res.getItems();
    }

    public Item getItemById(int itemId) throws DaoException {
        String _url = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/${itemId}";

        HashMap<String, Object> hp = new HashMap<>();
        hp.put("itemId", itemId);

        return super.get(_url, hp, Item.class);
    }

    public int getItemCountById(int itemTypeId) throws DaoException {
        String _url = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/${itemTypeId}/count";
        HashMap<String, Object> hp = new HashMap<>();
        hp.put("itemTypeId", itemTypeId);

        ItemList itemList = super.get(_url, hp, ItemList.class);
        // A null response counts as 0 rather than throwing.
        return itemList != null ? itemList.getCount() : 0;
    }

    /**
     * Gives amount of item itemId to targetId. The path carries the ids and the amount, while the
     * optional messages go in a JSON body.
     */
    public Item giveItem(int itemId, long targetId, int amount, String textMessage, String voiceMessage, HashMap<String, Object> object) throws
            DaoException {
        String _url = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/give/${item_id}/to/${target_uid}/${amount}";
        HashMap<String, Object> hp = new HashMap<>();
        hp.put("item_id", itemId);
        hp.put("target_uid", targetId);
        hp.put("amount", amount);


        JSONObject postData = new JSONObject();

        // Null or empty messages are skipped, so with neither message the body is "{}". A failure
        // in put is only printed, and the request still goes out with whatever was added.
        try {
            if (!TextUtils.isEmpty(textMessage)) {
                postData.put("text_message", textMessage);
            }
            if (!TextUtils.isEmpty(voiceMessage)) {
                postData.put("voice_message", voiceMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.post(_url, postData.toString(), hp, Item.class);
    }
}
