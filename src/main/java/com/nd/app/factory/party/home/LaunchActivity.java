/*
 * An entry activity with no layout of its own: on creation it asks the app factory singleton to
 * open the component page in FIRST_PAGE, then closes itself.
 */
package com.nd.app.factory.party.home;

import android.app.Activity;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The launcher: opens the app's first page, the main page of the main component.
 */
public class LaunchActivity extends Activity {

    static final String FIRST_PAGE = "cmp://com.nd.smartcan.appfactory.main_component/main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFactory.instance().goPage(this, FIRST_PAGE);
        // Finishing right away takes the launcher out of the back stack, so Back from the first
        // page does not return here.
        finish();
    }
}
