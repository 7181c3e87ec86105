/*
 * Shows a web page inside the container using extras from the host activity's intent: name becomes
 * the title, url is loaded into the WebView, and customtype viewsave adds a save button.
 * afterCreate runs initData, findView, initListener and initView in that order, and initView ends
 * by calling loadWeb. loadWeb attaches a chrome client that asks the user before granting
 * geolocation and a client that reveals the content when a page finishes. Save draws the WebView
 * into a bitmap, stores it in the media store and sends a media scan broadcast; onDestroy blanks,
 * detaches and destroys the WebView.
 */
package com.nd.hy.android.elearning.h5container.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.h5container.R;
import com.nd.hy.android.elearning.h5container.base.BaseH5ContainerFragment;
import com.nd.hy.android.elearning.h5container.utils.ToastUtil;
import com.nd.hy.android.elearning.h5container.view.H5ContainerComHeaderView;
import com.nd.hy.android.elearning.h5container.view.H5ContainerStateView;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.imapp.fix.Hack;

public class CommonWebFragment extends BaseH5ContainerFragment {

    /**
     * Compared with the customtype extra in initView; any other value adds no right-side action.
     */
    public static final String CUSTOMTYPE_VIEWSAVE = "viewsave";
    private String mName;
    private String mUrl;
    private String mCustomtype;

    private H5ContainerComHeaderView mCchvHead;
    private H5ContainerStateView mStateView;
    private WebView mWebView;
    private FrameLayout mFlProgress;

    public CommonWebFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_h5container_fragment_com_web;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData fills the fields that initView reads, and findView must run
        // before initListener and initView dereference the views.
        initData();
        findView();
        initListener();
        initView();
    }

    @Override
    public void onDestroy() {
        // Skips cleanup when the WebView was never found or was already released.
        if (null != mWebView) {
            // Blanks the page and clears history, then detaches the view from its parent before
            // destroy, and nulls the field so a repeat call does nothing.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Extras come from the activity's intent, not from fragment arguments; a missing extra
        // leaves its field null, which the later TextUtils.isEmpty checks treat as absent.
        Intent intent = getActivity().getIntent();
        mName = intent.getStringExtra("name");
        mUrl = intent.getStringExtra("url");
        mCustomtype = intent.getStringExtra("customtype");
    }

    /**
     * 查找控件
     */
    private void findView() {
        mCchvHead = (H5ContainerComHeaderView) findViewCall(R.id.cchv_head);
        mStateView = (H5ContainerStateView) findViewCall(R.id.h5container_common_state);
        mWebView = (WebView) findViewCall(R.id.h5container_wv);
        mFlProgress = (FrameLayout) findViewCall(R.id.h5container_fl_progress);
    }

    /**
     * 添加监听事件
     */
    private void initListener() {
        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * 初始化控件内容
     */
    private void initView() {
        // The state view starts visible with its load-failure text and stays that way until
        // onPageFinished calls showContent, so an empty url leaves it showing.
        mStateView.setLodingFailDefaultString();
        mStateView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(mName)) {
            mCchvHead.setTitle(mName);
        }
        if (!TextUtils.isEmpty(mCustomtype)) {
            // The isEmpty check above keeps null out of this switch, since switching on a null
            // String throws NullPointerException.
            switch (mCustomtype) {
                case CUSTOMTYPE_VIEWSAVE:
                    mCchvHead.setRightText(R.string.e_h5container_save);
                    mCchvHead.setRightOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            mFlProgress.setVisibility(View.VISIBLE);
                            // capture makes a new bitmap on each click and saveImage recycles it
                            // at the end, so nothing is kept between clicks.
                            saveImage(capture());
                            mFlProgress.setVisibility(View.GONE);
                        }
                    });

                    break;
            }
        }

        loadWeb();
    }

    /**
     * 加载
     */
    private void loadWeb() {
        // A null or empty url skips loading entirely, and no clients are attached to the WebView.
        if (!TextUtils.isEmpty(mUrl)) {
            WebViewDelegate
                    .target(mWebView)
                    .setWebChromeClient(new WebChromeClient() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                            // With no attached or live activity no dialog can be shown, so the
                            // request is denied at once and the last argument false asks WebView
                            // not to remember the answer.
                            Activity activity = getActivity();
                            if (activity == null || activity.isFinishing()) {
                                callback.invoke(origin, false, false);
                                return;
                            }
                            // Each outcome invokes the callback exactly once: OK grants, Cancel
                            // denies, and dismissing by back or an outside touch denies through
                            // the cancel listener; no choice is retained, so the prompt appears
                            // again on later requests.
                            new AlertDialog.Builder(activity)
                                    .setMessage(origin)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            callback.invoke(origin, true, false);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            callback.invoke(origin, false, false);
                                        }
                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            callback.invoke(origin, false, false);
                                        }
                                    })
                                    .show();
                        }
                    })
                    .defaultSettings().setWebViewClient(new WebViewClient() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Switches the state view to the content once a page finishes loading.
                    mStateView.showContent();
                }
            }).go(mUrl);
        }
    }

    /**
     * 获取页面截图
     */
    private Bitmap capture() {
        // Measuring with UNSPECIFIED in both directions asks the WebView for its unconstrained
        // size rather than the size its parent allows, and layout applies that size so the bitmap
        // covers it.
        mWebView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mWebView.layout(0, 0, mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight());
        mWebView.setDrawingCacheEnabled(true);
        mWebView.buildDrawingCache();
        // RGB_565 takes 2 bytes per pixel and has no alpha; a 1080 by 5000 page needs 1080 * 5000
        // * 2 = 10,800,000 bytes, about 10.8 MB. A measured width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bm = Bitmap.createBitmap(mWebView.getMeasuredWidth(), mWebView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas bigcanvas = new Canvas(bm);
        Paint paint = new Paint();
        bigcanvas.drawBitmap(bm, 0, bm.getHeight(), paint);
        // Renders the WebView onto the canvas backed by bm, so bm holds the page image when it is
        // returned.
        mWebView.draw(bigcanvas);
        return bm;
    }

    /**
     * 保存图片到SD卡
     */
    private void saveImage(Bitmap bitmap) {
        final Activity activity = getActivity();
        try {
            // Falls back to a fixed title when no name extra was given.
            String saveName = mName;
            if (TextUtils.isEmpty(mName)) {
                saveName = "CommonWebView";
            }
            // Any exception from insertImage is caught and shows the failure toast instead of the
            // success one.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, saveName, "");

            ToastUtil.showSignToast(R.string.e_h5container_save_success);


        } catch (Exception e) {

            ToastUtil.showSignToast(R.string.e_h5container_save_fail);

        }


        // Runs whether or not the save succeeded: API 19 and above get
        // ACTION_MEDIA_SCANNER_SCAN_FILE for the external storage root, and earlier versions get
        // ACTION_MEDIA_MOUNTED.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            scanIntent.setData(contentUri);
            activity.sendBroadcast(scanIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            activity.sendBroadcast(intent);
        }

        // Recycled only after the insert and the broadcasts, so the bitmap must not be used after
        // saveImage returns.
        bitmap.recycle();

    }
}
