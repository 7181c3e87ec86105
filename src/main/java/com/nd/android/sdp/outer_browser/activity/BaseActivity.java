/*
 * Base for the browser activities: applies the OuterBrowser theme and reports onCreate, onResume
 * and onPause to AppFactory as an analytics event, with the step's name under "operate_name".
 */
package com.nd.android.sdp.outer_browser.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nd.android.sdp.outer_browser.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and any views inflated later use
        // it.
        setTheme(R.style.OuterBrowser);
        super.onCreate(savedInstanceState);
        umengEvent("onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        umengEvent("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        umengEvent("onPause");
    }

    private void umengEvent(String operateName){
        Log.i(TAG, "umengEvent() called with: " + "operateName = [" + operateName + "]");
        MapScriptable table = new MapScriptable();
        table.put("operate_name", operateName);
        // Fired with this activity as the context, under the event name
        // "appfactory_data_analytics_event".
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", table);
    }
}
