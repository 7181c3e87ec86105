/*
 * Builds the enroll page URI from the unit id and type and opens it through ExpGoPageHelper.
 */
package com.nd.ele.android.exp.period.common.helper;

import android.content.Context;

import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;

/**
 * Pages of other components that the periodic and online exam screens open.
 */
public class GoPageHelper {

    /** The enroll component's enroll page of the unit (the url is this module's guess). */
    public static void goPageToEnroll(Context context, String unitId, String type) {
        // The values are concatenated without encoding, so they must already be URI-safe, and a
        // null becomes the text null; for example, unitId u1 with type 2 ends the URI in
        // unit_id=u1&type=2.
        ExpGoPageHelper.goPage(context, "cmp://com.nd.sdp.component.elearn-enroll/enroll?unit_id=" + unitId
                + "&type=" + type);
    }
}
