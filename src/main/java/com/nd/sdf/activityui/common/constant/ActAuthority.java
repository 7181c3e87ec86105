/*
 * Holds static permission checks for activity content, grouped into nested classes by the kind of
 * object checked.
 */
package com.nd.sdf.activityui.common.constant;

import android.text.TextUtils;

/**
 * Who may do what in an activity.
 */
public final class ActAuthority {

    private ActAuthority() {
    }

    public static final class ImageOptRole {

        private ImageOptRole() {
        }

        /** The activity's creator and the image's uploader may delete an image. */
        public static boolean hasDeleteImgRole(String activityCreator, String imageUid, String uid) {
            // A null or empty uid never matches. Otherwise either match is enough: uid "a" with
            // creator "b" and uploader "a" gives true.
            return !TextUtils.isEmpty(uid) && (uid.equals(activityCreator) || uid.equals(imageUid));
        }
    }
}
