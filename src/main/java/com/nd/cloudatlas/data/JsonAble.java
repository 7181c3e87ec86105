/*
 * Storage and upload rely on both methods using the same keys, so a record reads back what it
 * wrote.
 */
package com.nd.cloudatlas.data;

import org.json.JSONObject;

/**
 * A collected record that is stored and sent as JSON.
 */
public interface JsonAble<T> {

    T createFromJSONObject(JSONObject obj);

    JSONObject transformToJSONObject();
}
