/*
 * Shows one web page in a WebViewFragment under a header bar and a progress bar configured from
 * OuterBrowser. Both start and onCreate fall back to the stored default URL when the given URL is
 * null or empty. The fragment reports title, progress and visibility changes back through the
 * listener methods. Each link it asks about opens in a new WebViewActivityFull rather than in this
 * page. Back first steps through the fragment's history before leaving the activity.
 */
package com.nd.android.sdp.outer_browser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.outer_browser.OuterBrowser;
import com.nd.android.sdp.outer_browser.R;
import com.nd.android.sdp.outer_browser.fragment.WebViewFragment;

public class WebViewActivity extends BaseActivity implements WebViewFragment.OnFragmentInteractionListener {
    private static final String TAG = WebViewActivity.class.getSimpleName();
    public static final String KEY_URL = "key_url";
    private ProgressBar mProgressBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlHeader;

    private WebViewFragment mWebViewFragment;

    public static void start(Context context, String pUrl) {
        if (isEmpty(pUrl)) {
            Log.e(TAG, "empty url! using default url.");
            pUrl = OuterBrowser.instance.getDefaultUrl();
        }
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(KEY_URL, pUrl);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url;
        // Checked again here because the intent may not have been built by start, for example when
        // the activity is launched directly.
        if ((getIntent() == null) || isEmpty(getIntent().getStringExtra(KEY_URL))) {
            Log.e(TAG, "empty url! using default url.");
            url = OuterBrowser.instance.getDefaultUrl();
        } else {
            url = getIntent().getStringExtra(KEY_URL);
        }
        // The views must be looked up after setContentView, and setupActionBar needs mRlHeader,
        // mIvBack and mTvTitle already set.
        setContentView(R.layout.outer_browser_activity_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        setupActionBar();

        FragmentManager fm = getSupportFragmentManager();
        // After recreation, such as a rotation, the fragment manager restores the fragment into
        // fl_container; reusing it avoids stacking a second WebView and keeps its state.
        mWebViewFragment = (WebViewFragment) fm.findFragmentById(R.id.fl_container);
        if (mWebViewFragment == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            mWebViewFragment = WebViewFragment.newInstance(url);
            // The fragment is added only when no restored fragment is already in the container.
            transaction.add(R.id.fl_container, mWebViewFragment).commit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity is left only when the fragment's goBack returns false; this relies on
        // mWebViewFragment having been set in onCreate.
        if (!mWebViewFragment.goBack()) {
            super.onBackPressed();
        }
    }

    private void setupActionBar() {
        if (OuterBrowser.instance.isActionbarEnable()) {
            mRlHeader.setVisibility(View.VISIBLE);
            // getParent is non-null when this activity is embedded in a parent activity, and then
            // back is hidden. INVISIBLE keeps its space so the title does not shift.
            if (getParent() == null) {
                mIvBack.setVisibility(View.VISIBLE);
            } else {
                mIvBack.setVisibility(View.INVISIBLE);
            }
            // Uses the configured drawable, or the theme fallback from OuterBrowser.
            mRlHeader.setBackgroundDrawable(OuterBrowser.instance.getActionbarBackground(this));
            mTvTitle.setText(OuterBrowser.instance.getActionbarTitle());
            mTvTitle.setTextColor(OuterBrowser.instance.getActionbarTitleColor());
        } else {
            mRlHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Both null and "" count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String pString) {
        return ((pString == null) || (pString.length() == 0));
    }

    @Override
    public void setHeaderTitle(String pTitle) {
        if (pTitle != null) {
            mTvTitle.setText(pTitle);
        }
    }

    @Override
    public void hideHeader(boolean hide) {
        if (hide) {
            mRlHeader.setVisibility(View.GONE);
        } else {
            // Un-hiding respects the configuration, so a header disabled in OuterBrowser stays
            // gone.
            if (OuterBrowser.instance.isActionbarEnable()) {
                mRlHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLoadingProgress(int pProgress) {
        mProgressBar.setProgress(pProgress);
    }

    @Override
    public void hideProgress(boolean hide) {
        if (hide) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            // The same rule applies here: the bar returns only when OuterBrowser enables it.
            if (OuterBrowser.instance.isProgressBarEnable()) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link the fragment asks about opens in a new WebViewActivityFull, and returning
        // true reports the URL as handled here.
        WebViewActivityFull.start(this, url);
        return true;
    }
}
