/*
 * Shows an apply form as HTML in a web view, with a JavaScript bridge between the page and the
 * app. getIntentData reads the title, HTML, activity id and submit flag. Only when the HTML is
 * non-empty does it set up the toolbar and web view and load the page; otherwise it just logs.
 * initData registers the ActActivityListJsInterface under the name ActAndroid before loading the
 * HTML, so the page's script can reach it. fallback sets result code 998 with a refresh flag and
 * closes the screen; the back key calls it with false.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.BaseActivity;
import com.nd.sdf.activityui.business.jsInterface.ActActivityListJsInterface;
import com.nd.sdf.activityui.ui.view.ActCommonWebView;

import utils.Logger;

public class ActApplyFormActivity extends BaseActivity {

    private String mHtml;
    private String mTitleText;
    private String mActivityId;
    /**
     * Stays 0 when ACT_APPLYFORM_FLAG_INT is absent; the default 2 is used only when the key is
     * present but holds no int.
     */
    private int mSubmitFlag;

    private ActCommonWebView mActCommonWebView;
    private ActActivityListJsInterface mActActivityListJsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_form_activity);

        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {

            if (intent.hasExtra("ACT_TITLE_TEXT")) {
                mTitleText = intent.getStringExtra("ACT_TITLE_TEXT");
            }
            if (intent.hasExtra("ACT_APPLY_FORM_HTML")) {
                mHtml = intent.getStringExtra("ACT_APPLY_FORM_HTML");
            }
            if (intent.hasExtra("ACT_APPLY_FORM_ACTIVITY_ID")) {
                mActivityId = intent.getStringExtra("ACT_APPLY_FORM_ACTIVITY_ID");
            }
            if (intent.hasExtra("ACT_APPLYFORM_FLAG_INT")) {
                mSubmitFlag = intent.getIntExtra("ACT_APPLYFORM_FLAG_INT", 2);
            }

            // With empty HTML, neither the toolbar nor the web view is set up, so the screen shows
            // only its bare layout.
            if (TextUtils.isEmpty(mHtml)) {
                Logger.log(ActApplyFormActivity.class.getName(), "Html Is Null!");
            } else {
                initComponent();
                initData();
            }
        }
    }

    private void initComponent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_str_apply_form);

        mActCommonWebView = (ActCommonWebView) findViewById(R.id.acw_content);
    }

    private void initData() {
        // A title supplied in the intent replaces the default apply-form title set in
        // initComponent.
        if (!TextUtils.isEmpty(mTitleText)) {
            getSupportActionBar().setTitle(mTitleText);
        }

        // If the bridge constructor throws IllegalAccessException, the error is printed and the
        // HTML still loads, but without the ActAndroid bridge.
        try {
            mActActivityListJsInterface = new ActActivityListJsInterface(this, mActivityId);
            mActActivityListJsInterface.setSubmitFlag(mSubmitFlag);
            mActCommonWebView.addJavascriptInterface(mActActivityListJsInterface, "ActAndroid");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mActCommonWebView.loadHTML(mHtml);


    }

    /**
     * Sets result code 998 with the flag under ACTIVITY_DETAIL_ALL_NEED_REFRESH_FLAG, then closes;
     * an exception in the process is printed and swallowed.
     */
    public void fallback(boolean needRefresh){
        try {
            Intent intent = new Intent();
            intent.putExtra("ACTIVITY_DETAIL_ALL_NEED_REFRESH_FLAG", needRefresh);
            setResult(998, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes without setting a result, unlike the back key.
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back always goes through fallback(false), which reports that no refresh is needed and
        // consumes the key; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fallback(false);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
