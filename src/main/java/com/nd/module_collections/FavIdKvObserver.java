/*
 * Listens for key-value data changes and copies the "fav_id" field of each new JSON value into the
 * activity's favId field.
 */
package com.nd.module_collections;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;

import org.json.JSONException;
import org.json.JSONObject;

class FavIdKvObserver implements IKvDataObserver {
    final MainActivity activity;

    FavIdKvObserver(MainActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onChange(KvDataProviderBase provider, String key, String value) {
        Log.e("35hwm", "key=" + key + "   value=" + value);

        try {
            // Unparseable JSON or a missing "fav_id" throws JSONException, which is only printed
            // and leaves favId unchanged. The changed key itself is not checked.
            JSONObject json = new JSONObject(value);
            this.activity.favId = (String)json.get("fav_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
