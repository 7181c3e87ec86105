package com.nd.module_im.group.activity;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The choice of people for a group: what follows once the members are chosen is an {@link Action}
 * (create a group with them, add them to a group ...).
 */
public final class SelectMemberActivity {

    private SelectMemberActivity() {
    }

    /**
     * What is done with the chosen people.
     */
    public interface Action {
        /**
         * @param activity    the screen the members were chosen on
         * @param pUris       the uris of the chosen people
         * @param requestCode the request code a screen opened for the result uses
         */
        void select(Activity activity, ArrayList<String> pUris, int requestCode);
    }
}
