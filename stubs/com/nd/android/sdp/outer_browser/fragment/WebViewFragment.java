// Stand-in for the outer browser module's web view fragment (com.nd.android.sdp.outer_browser.fragment), not in the first commit and not served by any registry.
package com.nd.android.sdp.outer_browser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one URL in a WebView and reports title, progress and link clicks to its activity.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    private WebView mWebView;
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void setHeaderTitle(String pTitle);

        void hideHeader(boolean hide);

        void setLoadingProgress(int pProgress);

        void hideProgress(boolean hide);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) getActivity();
        }
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mListener != null && mListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) {
                    mListener.hideProgress(true);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mListener != null) {
                    mListener.hideProgress(newProgress >= 100);
                    mListener.setLoadingProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mListener != null) {
                    mListener.setHeaderTitle(title);
                }
            }
        });
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null && url.length() > 0) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    public String getUrl() {
        return mWebView == null ? null : mWebView.getUrl();
    }

    /**
     * One step back in the page history; false when there is none.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
