/*
 * When launched with intent data, starts MainContainerActivity as the root of a new task, clearing
 * the current one, and then finishes itself. Without intent data nothing is started and this
 * activity stays open.
 */
package com.nd.android.sdp.outer_browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.nd.component.MainContainerActivity;

/**
 * Opens the main container when started with intent data.
 */
public class OpenAppActivity extends Activity {

    public static final String WOMEN_HOME_HOST = "portal.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getIntent() != null) && ((getIntent().getData() != null))) {
            Uri uri = getIntent().getData();
            uri.getHost();

            Class<?> openClazz;
            openClazz = MainContainerActivity.class;
            Log.i("OpenAppActivity", "openClazz=[" + openClazz + "]");
            Intent intent = new Intent(this, openClazz);
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK;
            // together they clear the task's existing activities so the container becomes its only
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }


}
