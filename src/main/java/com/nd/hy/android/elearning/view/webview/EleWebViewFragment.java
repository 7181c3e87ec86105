/*
 * Shows a web page whose address arrives as the "url" intent extra, under a header whose back
 * button finishes the host activity. afterCreate runs four steps in order: find the views, read
 * the URL, bind the back button, then style the header and load the page. setView needs both
 * mHeader and mUrl to be set, so it must stay last. Each page title the web view reports replaces
 * the header's center text.
 */
package com.nd.hy.android.elearning.view.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.webview.library.WebViewDelegate;

public class EleWebViewFragment extends BaseEleFragment {
    /**
     * Set from the "url" intent extra in initData. If it is null, setView loads nothing and the
     * web view stays blank.
     */
    @Restore("url")
    private String mUrl;
    private WebView mWebView;
    private SimpleHeader mHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
        setView();
    }

    private void initData() {
        // Read from the host activity's intent each time the view is created, so it overwrites any
        // value already in the field.
        mUrl = getActivity().getIntent().getStringExtra("url");
    }

    private void initView() {
        mHeader = (SimpleHeader) findViewCall(R.id.ele_activity_study_rank_simple_header);
        mWebView = (WebView) findViewCall(R.id.ele_webView);
    }

    private void initListener() {
        // In right-to-left layouts the back button goes on the header's right side, where reading
        // starts. Both branches finish the activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindRightView(R.drawable.ele_header_btn_back_selector,
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });
        } else {
            mHeader.bindLeftView(R.drawable.ele_header_btn_back_selector,
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });
        }
    }

    private void setView() {
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.setPadding(10, 0, 20, 0);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        // Without a URL the web view is left unconfigured and no page loads.
        if (null != mUrl) {
            WebViewDelegate.target(mWebView).defaultSettings().setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning the default result keeps link navigation inside this web view.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }).setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The header text follows navigation, because each new page's title replaces
                    // the previous one.
                    mHeader.setCenterText(title);
                }
            }).go(mUrl);
        }
    }
}
