/*
 * Opens the evaluation component's appraise page for a target through AppFactory, and shares text
 * through the system chooser.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * What the certificate pages hand to other components: the ratings page of the evaluation
 * component (cmp://com.nd.elearning.eevaluation/appraise?custom_type=&target_id=, a guessed page)
 * and sharing through the system's share sheet.
 */
public class BusinessComponentUtils {

    public static void jumpToAppraise(Activity activity, String customType, String targetId) {
        // Both values go through Uri.encode, so characters like & or = in them cannot split the
        // query; a null custom type is sent as empty.
        AppFactory.instance().goPage(activity, "cmp://com.nd.elearning.eevaluation/appraise?custom_type="
                + Uri.encode(customType == null ? "" : customType) + "&target_id=" + Uri.encode(targetId));
    }

    public static void doShare(Activity activity, String title, String content, String photoUrl, String id) {
        // The photo url, when present, follows the content on a new line: content A with url u
        // gives the text A, a newline, then u.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, photoUrl == null || photoUrl.length() == 0 ? content : content + "\n" + photoUrl);
        activity.startActivity(Intent.createChooser(share, title));
    }
}
