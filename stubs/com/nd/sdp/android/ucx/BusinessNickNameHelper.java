// Stand-in for the maker's UC extension SDK business nicknames (com.nd.sdp.android.ucx), not served by any registry.
package com.nd.sdp.android.ucx;

import android.content.Context;
import android.text.SpannableString;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Business labels shown after a user's nickname (e.g. a title within the organisation), per uid.
 */
public final class BusinessNickNameHelper {

    private static final Map<String, String> LABELS = new ConcurrentHashMap<String, String>();

    private BusinessNickNameHelper() {
    }

    /** Sets (or, with an empty label, clears) the business label of uid. */
    public static void setBusinessNickName(String uid, String label) {
        if (label == null || label.length() == 0) {
            LABELS.remove(uid);
        } else {
            LABELS.put(uid, label);
        }
    }

    /** The business label of uid, empty when it has none. */
    public static String getBusinessNickName(String uid) {
        String label = uid == null ? null : LABELS.get(uid);
        return label == null ? "" : label;
    }

    /** The nickname with its label, as a span-able text for a name view. */
    public static SpannableString getBusinessNickNameSpannableString(Context context, String nickNameWithLabel,
                                                                     int leftMargin, int coordinate) {
        return new SpannableString(nickNameWithLabel);
    }

    /** Reads the business labels as a key-value provider (key: uid). */
    private static final com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase PROVIDER =
            new com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase("com.nd.sdp.ucx:business_nick_name") {
                @Override
                public String getString(String key) {
                    return key == null ? null : LABELS.get(key);
                }
            };

    /** The key-value providers of business labels that screens can observe. */
    public static java.util.List<com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider> getBusinessNickNameProvider() {
        return java.util.Collections.<com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider>singletonList(PROVIDER);
    }
}
