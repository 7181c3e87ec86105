package com.nd.component;

import android.app.Activity;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The app's main container: opens the main page of the main component.
 */
public class MainContainerActivity extends Activity {

    static final String MAIN_PAGE = "cmp://com.nd.smartcan.appfactory.main_component/main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFactory.instance().goPage(this, MAIN_PAGE);
        finish();
    }
}
