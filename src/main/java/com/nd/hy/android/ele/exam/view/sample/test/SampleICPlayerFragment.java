/*
 * A sample screen that loads a question player page in a CustomWebView and lets the user reload it
 * or ask the page for its answer. afterCreate binds the views, configures the WebView, loads the
 * page and wires the two buttons. The URL joins ExamPlatform's web-front base URL, a fixed
 * resource path that already carries a query string, and an auth part from TokenUtil. The answer
 * button runs a JavaScript call on the loaded page through a javascript: URL.
 */
package com.nd.hy.android.ele.exam.view.sample.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.qti.vp.widget.CustomWebView;
import com.nd.ele.android.measure.problem.utils.TokenUtil;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.io.InputStream;

public class SampleICPlayerFragment extends BaseFragment {
    /**
     * IC Player 资源路径
     */
    private static final String IC_PLAYER_RESOURCE_PART = "/testprojectpro/exam/5b83d107-326a-4107-91b5-5a77977c4bf5/icplayer/index?inject=answerFlow&question_id=50a4830e-0f5f-470d-9f38-5e9f37efd8d1&session_id=a08adf86-cdad-49da-9ff9-49de105d541e&_lang_=zh_CN";
    /**
     * IC Player 通信协议 eLearning
     */
    private static final String IC_PLAYER_ELEARNING_JS_PATH = "ic-player/elearning.js";
    private static final String TEST_EXAM_CENTER = "/onetest/exam_center";

    private CustomWebView mWebView;
    private TextView mTvRefresh;
    private TextView mTvGetAnswer;


    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_ic_player;
    }

    /**
     * JavaScript must be enabled here for the javascript: calls made by invokeJsCode to run; the
     * lint suppressions cover the JavaScript-related warnings.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "addJavascriptInterface"})
    private void initWebViewConfig(CustomWebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        // 开启 DOM 存储与数据库存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 适配到当前屏幕
        settings.setLoadWithOverviewMode(true);
        // 支持 viewport
        settings.setUseWideViewPort(true);
        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient());
        // The client only logs each navigation and returns the default result, which lets the
        // WebView load links itself instead of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Ln.d("shouldOverrideUrlLoading url: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mWebView = (CustomWebView) findView(R.id.webview);
        mTvRefresh = (TextView) findView(R.id.tv_refresh);
        mTvGetAnswer = (TextView) findView(R.id.tv_get_answer);

        // The settings must be applied before the first load so that the page starts with
        // JavaScript and storage enabled.
        initWebViewConfig(mWebView);
        loadUrl();

        mTvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading rebuilds the URL, which calls TokenUtil again for the auth part rather
                // than reusing the old string.
                loadUrl();
            }
        });

        mTvGetAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page itself must define getICplayerAnswer; loadUrl gives back no return
                // value, so any answer has to come back through the page's own channel.
                invokeJsCode("getICplayerAnswer()");
            }
        });

    }

    /**
     * 通过js代码段调用js函数
     *
     * @param jsCode js代码段
     */
    private void invokeJsCode(String jsCode) {
        // Null or empty code is only logged, and nothing is sent to the page.
        if (TextUtils.isEmpty(jsCode)) {
            Ln.e("jsCode must not be null.");
        } else {
            // For example, "getICplayerAnswer()" becomes "javascript: getICplayerAnswer()".
            mWebView.loadUrl(String.format("javascript: %1$s", jsCode));
        }
    }

    private void loadUrl() {
        String quizPlayerUrl = generateICPlayerUrl();
        Ln.d("quizPlayerUrl: " + quizPlayerUrl);
        mWebView.loadUrl(quizPlayerUrl);
    }

    /**
     * Reads a whole asset file into a String and returns null if opening or reading fails; the
     * finally block closes the stream on every path.
     */
    private String transferAssetsFile(String filePathInAssets) {
        String retVal = null;

        InputStream input = null;
        try {
            input = AppContextUtil.getContext().getAssets().open(filePathInAssets);
            if (null == input) {
                return retVal;
            }

            retVal = IOUtils.readToString(input);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.silentlyClose(input);
        }

        return retVal;
    }

    private String generateICPlayerUrl() {
        String host = ExamPlatform.getInstance().getWebFrontBaseUrl();
        StringBuilder url = new StringBuilder();
        // The resource path already ends in a query string, so the auth part is joined with "&":
        // host + path?…&_lang_=zh_CN&<auth>.
        url.append(host)
                .append(IC_PLAYER_RESOURCE_PART)
                .append("&")
                .append(TokenUtil.getWebAuth(host));
        return url.toString();
    }
}
