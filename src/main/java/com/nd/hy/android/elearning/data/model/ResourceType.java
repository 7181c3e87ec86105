/*
 * Maps the numeric resource types 1, 2 and 3 to Video, Doc and Exercise, each paired with the
 * string resource for its display name.
 */
package com.nd.hy.android.elearning.data.model;

import android.content.res.Resources;
import com.nd.hy.android.elearning.data.R;
import com.nd.sdp.imapp.fix.Hack;

public enum ResourceType {

    Video(1, R.string.ele_resource_type_video),
    Doc(2, R.string.ele_resource_type_doc),
    Exercise(3, R.string.ele_resource_type_exercise);

    int mId;
    int mResourceId;

    private ResourceType(int id, int resourceId) {
        mId = id;
        mResourceId = resourceId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getId() {
        return mId;
    }

    public int getResourceId() {
        return mResourceId;
    }

    /**
     * Switches on the raw number rather than on getId, so these cases must stay in step with the
     * ids above. For example, type 2 returns the Doc string, and any number outside 1 to 3 returns
     * an empty string.
     */
    public static String getValue(Resources res, int type) {
        switch (type) {
            case 1:
                return res.getString(Video.getResourceId());
            case 2:
                return res.getString(Doc.getResourceId());
            case 3:
                return res.getString(Exercise.getResourceId());
            default:
                return "";
        }
    }

}
