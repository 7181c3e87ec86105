/*
 * Shows one activity's detail page and drives the user's apply, cancel, sign-in, sign-out, exit
 * and favorite actions on it. Every server call runs as an ActActivityProcessTask that reports
 * back through processOnPostExecute, which branches on the task code and usually reloads the
 * detail afterwards. A successful detail load flows through buildActivityDetail, which stores the
 * ActivityModule, rebuilds the optional sub-views, loads the description HTML into the WebView and
 * recalculates the action button. Shared state is the current detail, the favorite info and the
 * static CLICK_TYPE, which the button listener reads. The view also exchanges Message events over
 * EventBus, registering in the constructor and unregistering in onDestroy.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdf.activity.module.activity.ActApplyModule;
import com.nd.sdf.activity.module.activity.ActResultSigns;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.service.lbs.ActLBSException;
import com.nd.sdf.activity.service.lbs.ILBSService;
import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.ActOnReloadClickedListener;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.business.task.ActGetActDetailTask;
import com.nd.sdf.activityui.common.util.ActCalendarUtil;
import com.nd.sdf.activityui.common.util.ActGetGPS;
import com.nd.sdf.activityui.common.util.ActUtils;
import com.nd.sdf.activityui.di.Dagger;
import com.nd.sdf.activityui.ui.activity.ActActivityDetail;
import com.nd.sdf.activityui.ui.activity.ActApplyFormActivity;
import com.nd.sdf.activityui.ui.fragment.ActTipsDialog;
import com.nd.sdf.activityui.ui.utils.ActImageLoaderUtils;
import com.nd.sdf.activityui.ui.view.interf.IActivityDetailView;
import com.nd.sdf.activityui.upload.ActImageManage;
import com.nd.sdf.activityui.util.ToastUtil;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import utils.CollectUtils;

/**
 * Container view for the detail screen; it acts as its own task callback, swipe-refresh listener
 * and IActivityDetailView implementation, so task results, pull-to-refresh and reload clicks all
 * come back into the methods below.
 */
public class ActivityDetailView extends ActBaseViewContainer implements SwipeRefreshLayout.OnRefreshListener, ActAsyncTaskCallback, IActivityDetailView {
    /**
     * Action the shared apply button performs, set by updateActionBtnStatus each time the detail
     * is rebuilt and read by mOnClickListener; being static, it is shared by every instance of
     * this view, so the last instance to update it decides the action.
     */
    private static int CLICK_TYPE = 1;
    private final static int CLICK_TYPE_APPLY = 1;
    private final static int CLICK_TYPE_APPLY_CANCEL = 2;
    private final static int CLICK_TYPE_SIGN_IN = 3;
    private final static int CLICK_TYPE_SIGN_OUT = 4;
    public static final String TAG = ActivityDetailView.class.getSimpleName();
    TextView mTvGeoName;
    private ImageView mImage;
    private ScrollView mSrollView;
    private TextView mTvApply;
    private RelativeLayout mApplyInfoEditLayout;
    Button mBtnApply;
    private LinearLayout mLayoutShow;
    private LinearLayout mLayoutApply;
    private RelativeLayout mLayoutMap;
    private WebView mWebView;
    private ActGetActDetailTask mGetActDetailTask;
    /**
     * Latest detail loaded from the server; null until the first successful load and again after
     * onDestroy, which is why the button listener and several branches check it first.
     */
    private ActivityModule mActivityDetail;
    private String mActivityId;
    long mUid;
    /**
     * Favorite record for this activity; set from task results 26 and 28, cleared to null by a
     * successful result 27, and used by doFavoriteOperate to choose between adding and removing a
     * favorite.
     */
    private CollectUtils.FavoriteInfo mFavoriteInfo;
    /**
     * Host callback that updates the favorite menu item; it may be null, and every use checks for
     * that.
     */
    private IMenuItemListener mMenuItemListener;

    private Activity parentActivity;

    ActActivityImageView mImageView;
    ActActivityCommentView mCommentView;
    ActActivityPartakeView mPartakeView;
    /**
     * Supplied by the Dagger injection in the constructor and used only by the map click handler
     * to open a map at the activity's coordinates.
     */
    @Inject
    ILBSService mLBSService;

    /**
     * Bundled page the WebView loads when the detail carries no HTML of its own.
     */
    public static final String url = "file:///android_asset/webapp_activity/ActivityInfo.html";

    /**
     * Appended to the app's private files directory to form the WebView database and
     * application-cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Activity passed to the constructor, kept so the poster viewer can be started from it.
     */
    private final Activity mActivity;


    /**
     * One listener for the shared apply button; the action comes from CLICK_TYPE, and nothing
     * happens until a detail has loaded.
     */
    private View.OnClickListener mOnClickListener =  new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Comparing with mBtnApply keeps the listener tied to that button, and the null check
            // covers clicks before the first load or after onDestroy.
            if (v.equals(mBtnApply) && mActivityDetail != null) {
                switch (CLICK_TYPE) {
                    case CLICK_TYPE_APPLY:
                        doApply(mActivityId, mActivityDetail.getShow_apply_form(), getApplyFormHtml(mActivityDetail.getApply_form_html()));
                        break;
                    case CLICK_TYPE_APPLY_CANCEL:
                        doCancelApply(mActivityId);
                        break;
                    case CLICK_TYPE_SIGN_IN:
                        // With no map key configured, sign-in sends the current GPS position with
                        // warningIgnore 1, so any location warning is skipped.
                        if(TextUtils.isEmpty(ActiveComponent.componentDataMap.get("com.amap.api.v2.apikey"))){
                            doSignIn(mActivityId, ActGetGPS.getInstance(mCtx).getGPS().longitude, ActGetGPS.getInstance(mCtx).getGPS().latitude, 1);
                        } else {
                            // With a map key and coordinates on the activity, warningIgnore 0 lets
                            // the result come back with a location warning; result 15 then offers
                            // a retry with warningIgnore 1.
                            if(!TextUtils.isEmpty(mActivityDetail.getGeo_lat()) && !TextUtils.isEmpty(mActivityDetail.getGeo_lng())) {
                                doSignIn(mActivityId, ActGetGPS.getInstance(mCtx).getGPS().longitude, ActGetGPS.getInstance(mCtx).getGPS().latitude, 0);
                            } else {
                                // With a map key but no activity coordinates there is nothing to
                                // compare against, so zero coordinates are sent with warningIgnore
                                // 1.
                                doSignIn(mActivityId, 0d, 0d, 1);
                            }
                        }
                        break;
                    case CLICK_TYPE_SIGN_OUT:
                        // Sign-out uses the same three-way choice of coordinates and warningIgnore
                        // as sign-in above; its result arrives as task code 16.
                        if(TextUtils.isEmpty(ActiveComponent.componentDataMap.get("com.amap.api.v2.apikey"))) {
                            doSignOut(mActivityId,ActGetGPS.getInstance(mCtx).getGPS().longitude,ActGetGPS.getInstance(mCtx).getGPS().latitude,1);
                        } else {
                            if(!TextUtils.isEmpty(mActivityDetail.getGeo_lat()) && !TextUtils.isEmpty(mActivityDetail.getGeo_lng())) {
                                doSignOut(mActivityId,ActGetGPS.getInstance(mCtx).getGPS().longitude,ActGetGPS.getInstance(mCtx).getGPS().latitude,0);
                            } else {
                                doSignOut(mActivityId,0,0,1);
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Builds the view for the given Activity; the caller must still call setArugments before a
     * load, because every reload uses mActivityId.
     */
    public ActivityDetailView(Activity context) {
        super(context);
        // Injection runs first so mLBSService is set before any listener can use it.
        Dagger.instance.lmsCmp().inject(this);
        mActivity = context;
        // Registration only happens when this instance is not already registered, which avoids a
        // duplicate-registration error from EventBus; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 设置ContentView
        setContentView(R.layout.act_activity_detail_view);
        //初始化界面控件
        initView();
        // The WebView and the refresh layout are only found in initView, so both init calls must
        // follow it, and the layout must be set before either.
        initWebView();
        initEvent();
    }

    /**
     * Wires the error-view reload button and the pull-to-refresh gesture to a detail load; the
     * reload uses the initial call style, so it does not show the refresh spinner.
     */
    private void initEvent() {
        setOnReloadClickListener(new ActOnReloadClickedListener() {
            @Override
            public void onReloadClicked() {
                doGetActivityDetail(ActCallStyle.CALL_STYLE_INIT, mActivityId);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }
    SwipeRefreshLayout     mSwipeRefreshLayout;
    /**
     * Looks up every child view from the inflated layout; the finds return null if the layout
     * lacks an id, so ids must match the act_activity_detail_view layout.
     */
    private void initView() {
        mSrollView = (ScrollView) findViewById(R.id.psContent);
        mTvGeoName = (TextView) findViewById(R.id.act_tv_geo_name);
        mImage = (ImageView) findViewById(R.id.act_iv_activity_detail);
        mLayoutApply = (LinearLayout) findViewById(R.id.ll_act_activity_detail_apply);
        mTvApply = (TextView) findViewById(R.id.tv_act_activity_detail_apply);
        mBtnApply = (Button) findViewById(R.id.btn_act_activity_detail_apply);
        mWebView = (WebView) findViewById(R.id.act_wv_activity_detail);
        mLayoutMap = (RelativeLayout) findViewById(R.id.act_layout_show_map);
        mApplyInfoEditLayout = (RelativeLayout) findViewById(R.id.act_layout_apply_edit);
        mLayoutShow = (LinearLayout) findViewById(R.id.act_layout_show);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swip_act_detail);
        // These four colors cycle in the pull-to-refresh spinner.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light );
    }

    /**
     * 设置ActivityId和用户ID
     */
    public void setArugments(String activityId, long uid) {
        // Stores the activity id that doGetActivityDetail, the sub-views and the submit tasks all
        // use, together with the user id.
        mActivityId = activityId;
        mUid = uid;
    }

    /**
     * Sets up the description WebView; JavaScript is enabled because the served HTML references
     * submit.js, and DOM storage and the database are enabled for page scripts.
     */
    public void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 设置渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置开启DOM存储,开启Database存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setJavaScriptEnabled(true);
        // 设置渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置开启DOM存储,开启Database存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // The cache directory sits under the app's private files directory, for example <files
        // dir>/webcache, and serves as both the database and the application-cache path.
        String cacheDirPath = mCtx.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        Logger.i(TAG, "cacheDirPath=" + cacheDirPath);
        // 设置数据库缓存路径
        settings.setDatabasePath(cacheDirPath);
        // 设置Application caches缓存目录
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        // The client keeps link navigation inside this WebView instead of handing it to another
        // app.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every clicked link in the same
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Turns the URL-encoded description HTML into displayable markup with local asset paths; any
     * exception during decoding leaves the empty string as the result.
     */
    private String getHtml(String html) {
        String result = "";
        try {
            // The server sends the HTML URL-encoded, so it is decoded first; URLDecoder also turns
            // every '+' into a space.
            result = URLDecoder.decode(html, "UTF-8");
            int index = 0;
            String subString = "background: url(@";
            String replace = "file:///android_asset/webapp_activity/img/";
            // The "@submit.js" placeholder becomes the bundled script path.
            result = result.replace("@submit.js", "file:///android_asset/webapp_activity/js/submit.js");
            // The search runs on the unchanged copy str, while the edits go into builder, which
            // grows with each replacement; offset maps a position in str to the matching position
            // in builder.
            String str = result;
            int length = subString.length();
            int replacelength = replace.length();
            int offset = 0;
            StringBuilder builder = new StringBuilder(str);
            // 将每个 "background: url(@" 中的 '@' 替换为本地图片目录
            while ((index = str.indexOf(subString, index)) > -1) {
                // Moves index from the start of the match to its last character, the '@'; the
                // pattern is 17 characters long, so a match at 0 puts the '@' at 16.
                index = index + length - 1;
                builder.replace(index + offset, index + 1 + offset, replace);
                // Each replacement swaps one character for 42, so builder grows by 41; a second
                // '@' at position 100 in str is at 141 in builder.
                offset += replacelength - 1;
            }
            // If nothing matched, builder still holds the decoded text with only the script
            // placeholder replaced.
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String getApplyFormHtml(String applyFromHtml) {
        String formHtml = "";
        try {
            // Any exception here is swallowed and leaves formHtml empty, so callers may pass an
            // empty form to ActApplyFormActivity.
            formHtml = URLDecoder.decode(applyFromHtml, "UTF-8");
            formHtml = formHtml.replace("@submit.js", "file:///android_asset/webapp_activity/js/submit.js");
        } catch (Exception e) {

        }
        return formHtml;
    }


    /**
     * Rebuilds the participant list; any previous instance is destroyed and detached first, so
     * repeated loads never stack two lists in mLayoutShow.
     */
    private void showViewPartake(int showFlag) {
        if (mPartakeView != null) {
            mPartakeView.onDestroy();
            mLayoutShow.removeView(mPartakeView);
        }
        // Flag 0 leaves the list removed; any other value, not only 1, shows it.
        if (showFlag == 0) {

        } else {
            // setParam runs only when mCtx is itself an Activity, while the users task always
            // starts with the current activity id.
            mPartakeView = new ActActivityPartakeView(StyleUtils.contextThemeWrapperToActivity(mCtx));
            if(mCtx instanceof Activity) {
                mPartakeView.setParam(StyleUtils.contextThemeWrapperToActivity(mCtx), mActivityDetail);
            }
            mPartakeView.doGetActivityUsersTask(mActivityId);
            mLayoutShow.setVisibility(VISIBLE);
            mLayoutShow.addView(mPartakeView);
        }
    }

    /**
     * Only the visibility of the poster changes here; the image itself is loaded by
     * showActPosterImage.
     */
    private void showViewPoster(int showFlag) {
        if (showFlag == 0) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the image strip in mLayoutShow; the old one is detached first, so any flag other
     * than 1 leaves no strip.
     */
    private void showViewImage(int showFlag) {
        if (mImageView != null) {
            mLayoutShow.removeView(mImageView);
        }
        // A new view is created on every load and immediately requests the activity's images;
        // mLayoutShow is made visible but is never hidden by these methods.
        if (showFlag == 1) {
            mImageView = new ActActivityImageView(mCtx);
            mImageView.setParam(StyleUtils.contextThemeWrapperToActivity(mCtx), mActivityDetail);
            mImageView.doGetActivityImagesTask(mActivityId);
            mLayoutShow.setVisibility(VISIBLE);
            mLayoutShow.addView(mImageView);
        }
    }

    /**
     * 刷新评论列表
     */
    public void refreshCommentView() {
        // Does nothing before the first load with comments enabled, since mCommentView is only
        // created by showViewComment.
        if (mCommentView != null) {
            mCommentView.refresh();
        }
    }

    /**
     * 刷新图片列表
     */
    public void refreshImageView() {
        if (mImageView != null) {
            mImageView.refresh();
        }
    }

    /**
     * Same replace-then-maybe-add pattern as the participant list, but only flag 1 shows comments.
     */
    private void showViewComment(int showFlag) {
        if (mCommentView != null) {
            mCommentView.onDestroy();
            mLayoutShow.removeView(mCommentView);
        }
        if (showFlag == 1) {
            mCommentView = new ActActivityCommentView(mCtx);
            mCommentView.setParam(StyleUtils.contextThemeWrapperToActivity(mCtx), mActivityDetail);
            mCommentView.doGetCommentListTask(mActivityId);
            mLayoutShow.setVisibility(VISIBLE);
            mLayoutShow.addView(mCommentView);
        }
    }

    /**
     * Flag 1 shows the row for editing an existing application and makes it open the form; any
     * other value hides the row and drops its listener.
     */
    private void showApplyEditView(int showFlag) {
        if (showFlag == 1) {
            mApplyInfoEditLayout.setVisibility(VISIBLE);
            mApplyInfoEditLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mCtx, ActApplyFormActivity.class);
                    intent.putExtra("ACT_APPLY_FORM_HTML", getApplyFormHtml(mActivityDetail.getApply_form_html()));
                    intent.putExtra("ACT_APPLY_FORM_ACTIVITY_ID", mActivityDetail.getActivityId());
                    // This entry passes form flag 2 and doApply passes 1, with the same request
                    // code 998 and the same extras, so the form screen and the host's result
                    // handling receive the flag to tell the two apart.
                    intent.putExtra("ACT_APPLYFORM_FLAG_INT", 2);
                    StyleUtils.contextThemeWrapperToActivity(mCtx).startActivityForResult(intent, 998);
                }
            });
        } else {
            mApplyInfoEditLayout.setVisibility(GONE);
            mApplyInfoEditLayout.setOnClickListener(null);
        }
    }

    /**
     * Shows or hides the location row and decides whether tapping it opens a map.
     */
    private void showViewMap(int showFlag) {
        // When the map is hidden, an empty listener replaces any handler left from an earlier
        // load.
        if (showFlag != 1) {
            mLayoutMap.setVisibility(GONE);
            mLayoutMap.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else {
            mLayoutMap.setVisibility(VISIBLE);
            // A visible row only gets a handler when a map key is configured; without one it keeps
            // whatever listener it had before.
            if(!TextUtils.isEmpty(ActiveComponent.componentDataMap.get("com.amap.api.v2.apikey"))) {
                mLayoutMap.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        // The coordinates are strings on the model, so both must be present before
                        // parsing.
                        if (mActivityDetail != null && !TextUtils.isEmpty(mActivityDetail.getGeo_lng())
                                && !TextUtils.isEmpty(mActivityDetail.getGeo_lat())) {
                            String longitude = mActivityDetail.getGeo_lng();
                            String latitude = mActivityDetail.getGeo_lat();
                            try {
                                // goToMap takes latitude first; a non-numeric coordinate or a map
                                // failure ends in the same "no location" toast as missing data.
                                mLBSService.goToMap(Double.parseDouble(latitude), Double.parseDouble(longitude), mActivityDetail.getGeo_name(),
                                        mLayoutMap.getContext());
                            } catch (ActLBSException | NumberFormatException e) {
                                e.printStackTrace();
                                ToastUtil.showLongToast(mCtx, R.string.act_str_no_lbs_current);
                            }
                        } else {
                            ToastUtil.showLongToast(mCtx, R.string.act_str_no_lbs_current);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the container when either the text or the button is wanted and hides it otherwise;
     * showApplyLayout(false, false) therefore hides the whole apply area.
     */
    private void showApplyLayout(boolean showText, boolean showButton) {
        if (showText || showButton) {
            mLayoutApply.setVisibility(VISIBLE);
        } else {
            mLayoutApply.setVisibility(GONE);
        }

        if (showText) {
            mTvApply.setVisibility(VISIBLE);
        } else {
            mTvApply.setVisibility(GONE);
        }

        if (showButton) {
            mBtnApply.setVisibility(VISIBLE);
        } else {
            mBtnApply.setVisibility(GONE);
        }
    }

    /**
     * Starts the detail request as task 17; its result comes back to the taskCode 17 branch of
     * processOnPostExecute.
     */
    @Override public void doGetActivityDetail(ActCallStyle ca, String activityId) {
        // Only the refresh style shows the spinner here; the task 17 branch turns it off once a
        // result arrives.
        if(ca == ActCallStyle.CALL_STYLE_REFLASH){
            mSwipeRefreshLayout.setRefreshing(true);
        }
        ActActivityProcessTask task = new ActActivityProcessTask(mCtx, this,
                17, ca, this);
        task.doExecute(activityId);
    }

    /**
     * Applies either through the form screen or directly, depending on the detail's
     * show_apply_form flag.
     */
    @Override public void doApply(String activityId, int isShowApplyForm, String applyFormHtml) {
        // With flag 1 the form activity takes over and its result goes to the host Activity;
        // mActivityDetail must be loaded, since the id extra is read from it.
        if (1 == isShowApplyForm) {
            Intent intent = new Intent();
            intent.setClass(mCtx, ActApplyFormActivity.class);
            intent.putExtra("ACT_APPLY_FORM_HTML", applyFormHtml);
            intent.putExtra("ACT_APPLY_FORM_ACTIVITY_ID", mActivityDetail.getActivityId());
            intent.putExtra("ACT_APPLYFORM_FLAG_INT", 1);
            StyleUtils.contextThemeWrapperToActivity(mCtx).startActivityForResult(intent, 998);
        } else {
            // Without a form the apply request is submitted at once as task 12, whose result shows
            // a toast and reloads the detail.
            new ActActivityProcessTask(mCtx, null,
                    12, ActCallStyle.CALL_STYLE_SUBMIT, this)
                    .doExecute(activityId, ActUICfg.getUid());
        }
    }

    /**
     * Cancels the application as task 13; processOnPostExecute then shows a toast, posts an event
     * with the activity id and reloads.
     */
    @Override public void doCancelApply(String activityId) {
        new ActActivityProcessTask(mCtx, null,
                13, ActCallStyle.CALL_STYLE_SUBMIT, this)
                .doExecute(activityId, ActUICfg.getUid());
    }

    /**
     * Asks for confirmation before leaving the activity; mCtx must be an ActActivityDetail,
     * because the dialog methods are reached through that cast.
     */
    public void doExitAct(final String activityId) {
        ((ActActivityDetail) mCtx).showConfirmDialog(mCtx.getString(R.string.act_str_exit_act_btn_text),
                mCtx.getString(R.string.act_str_exit_act_hit_text), mCtx.getString(R.string.act_str_common_dialog_tips_sure),
                mCtx.getString(R.string.act_str_common_dialog_tips_cancel), new OnClickListener() {
                    @Override public void onClick(android.view.View v) {
                        // Confirming submits task 25 and closes the dialog straight away, without
                        // waiting for the result.
                        new ActActivityProcessTask(mCtx, null, 25,
                                ActCallStyle.CALL_STYLE_SUBMIT, ActivityDetailView.this).doExecute(
                                activityId, ActUICfg.getUid());
                        ((ActActivityDetail) mCtx).dismissConfirmDialog();
                    }
                }, new OnClickListener() {
                    @Override public void onClick(android.view.View v) {
                        ((ActActivityDetail) mCtx).dismissConfirmDialog();
                    }
                }, true);
    }

    /**
     * Submits sign-in as task 15 with the result mapped to ActResultSigns; warningIgnore is chosen
     * by the caller, as in mOnClickListener or the retry dialog.
     */
    @Override public void doSignIn(String activityId,double longitude,double latitude,int warningIgnore) {
        new ActActivityProcessTask(mCtx, null, 15,
                      ActCallStyle.CALL_STYLE_SUBMIT, this).doExecute(
                ActResultSigns.class, activityId, ActUICfg.getUid(),longitude,latitude,warningIgnore);
    }

    /**
     * Sign-out counterpart of doSignIn, submitted as task 16 with the same arguments.
     */
    @Override public void doSignOut(String activityId,double longitude,double latitude,int warningIgnore) {
        new ActActivityProcessTask(mCtx, null, 16,
                          ActCallStyle.CALL_STYLE_SUBMIT, this).doExecute(
                                  ActResultSigns.class, activityId, ActUICfg.getUid(),longitude,latitude,warningIgnore);
    }

    /**
     * Applies a loaded detail to the screen, but only while the host Activity is alive and a
     * result is present; error results pass null and leave the screen and mActivityDetail as they
     * were.
     */
    private void buildActivityDetail(int resultCode, String resultMsg, Object result) {
        if (mCtx != null) {
            Activity activity = StyleUtils.contextThemeWrapperToActivity(mCtx);
            // Skipping a finishing Activity avoids touching views of a screen that is closing when
            // a late result arrives.
            if (activity != null && !activity.isFinishing() && result != null) {
                try {
                    // The detail is stored before the show* calls because each one reads
                    // mActivityDetail for its parameters or click handlers.
                    mActivityDetail = (ActivityModule) result;
                    mTvGeoName.setText(mActivityDetail.getGeo_name());
                    showViewPoster(mActivityDetail.getShow_poster());
                    showViewMap(mActivityDetail.getShow_map());
                    showApplyEditView(mActivityDetail.getShowApplyFromInfoFlag());
                    showViewPartake(mActivityDetail.getShow_users());
                    showViewImage(mActivityDetail.getShow_images());
                    showViewComment(mActivityDetail.getShow_comment());

                    String html = mActivityDetail.getHtml();
                    if (!TextUtils.isEmpty(html)) {
                        mWebView.loadDataWithBaseURL(null,  getHtml(html), "text/html", "UTF-8", null);
                    } else {
                        // Without server HTML the bundled default page is shown instead.
                        mWebView.loadUrl(url);
                    }

                    mWebView.setVisibility(VISIBLE);
                    showActPosterImage(mActivityDetail.getPoster());
                    updateActionBtnStatus(mActivityDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if a step above threw, so the page always returns to the top after a
                // load attempt.
                mSrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }
    }

    /**
     * Loads the 960-size poster into the header image and makes a tap open the full image in the
     * photo viewer.
     */
    private void showActPosterImage(final String posterImageId) {
        try {
            // A failure while building the URL or starting the load is caught, so the click
            // listener below is still installed.
            String url = CsManager.getDownCsUrlByRangeDen(posterImageId, CsManager.CS_FILE_SIZE.SIZE_960);
            ActImageLoaderUtils.getInstance().getImageLoaderUtilInstance(mCtx, null).displayImage(url,
                    new ImageViewAware(mImage),
                    ActImageLoaderUtils.getInstance().getDefaultImageOptions(R.drawable.act_activity_list_icon_picture_default, true), null, ActImageManage.getHttpHashMap());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is set on every load and captures the poster id from that load, so the
        // viewer always opens the current poster.
        mImage.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View v) {
                if (!TextUtils.isEmpty(posterImageId)) {
                    String posterUrl = CsManager.getDownCsUrlByRangeDen(posterImageId);
                    if(!TextUtils.isEmpty(posterUrl)) {
                        // The same full-size URL serves as both the image and its preview, since
                        // there is only one picture.
                        PicInfo picInfo = PicInfo.newBuilder().url(posterUrl).previewUrl(posterUrl).build();
                        ArrayList<Info> picInfos = new ArrayList<>();
                        picInfos.add(picInfo);
                        ImageLoaderIniter.INSTANCE.init();
                        // The callback hands the viewer mImage as the preview view for the opening
                        // picture.
                        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder().callback(new Callback() {
                            @Override
                            public ImageView getPreviewView(String pS) {
                                return mImage;
                            }
                        }).build();
                        // The viewer starts from the Activity passed to the constructor.
                        PhotoViewPagerManager.startView(mActivity, picInfos, photoViewOptions);
                    }
                }
            }
        });
    }

    /**
     * 根据活动状态和申请状态刷新报名/签到按钮及提示文字
     */
    private void updateActionBtnStatus(ActivityModule activityDetail) {
        // Status, dates and flags are read once from the detail; the later branches use only these
        // locals.
        int actStatus = activityDetail.getStatus();// 活动状态
        int apply_status = activityDetail.getApply_status();// 申请状态
        int allowApplyFlag = activityDetail.getAllowApply();
        Date signIn = activityDetail.getSignInAt();
        Date signOut = activityDetail.getSignOutAt();
        Date applyEnd = activityDetail.getApply_end_date();
        Date applyStart = activityDetail.getApply_begin_date();

        int enableSignFlag = activityDetail.getEnableSignFlag();
        int showSignInFlag = activityDetail.getShowSignInFlag();
        int showSignOutFlag = activityDetail.getShowSignOutFlag();

        // Resetting to a hidden apply area means each branch below only turns on what it needs; a
        // branch that shows nothing leaves the area hidden.
        showApplyLayout(false, false);

        // One of two events is posted on every rebuild, chosen by whether the user is approved
        // (apply status 2) in an activity whose status is not 2; other subscribers receive it, and
        // this view's own handler ignores both codes.
        if (apply_status == 2 && actStatus != 2) {
            postActivityOperation(2002);
        } else {
            postActivityOperation(2003);
        }

        // Status 2 wins over every application state and shows only the end-of-activity text.
        if (actStatus == 2) { // 活动已结束
            mTvApply.setTextColor(getResources().getColor(R.color.act_cor_apply_approve_success));
            mTvApply.setText(R.string.act_str_activity_end);
            showApplyLayout(true, false);
        } else {
            switch (apply_status) {
                case 0: // 用户未加入活动。用户尚未申请或取消的
                    // Applying is offered only inside the apply window and when allowApply is 1;
                    // at time T the button needs applyStart <= T <= applyEnd, and otherwise only
                    // the closed text is shown.
                    if(System.currentTimeMillis() > applyEnd.getTime() || System.currentTimeMillis() < applyStart.getTime() || 1 != allowApplyFlag) {
                        mTvApply.setTextColor(getResources().getColor(R.color.act_cor_apply_approve_success));
                        mTvApply.setText(R.string.act_str_activity_button_apply_time_pass);
                        showApplyLayout(true, false);
                    } else {
                        mBtnApply.setText(R.string.act_str_activity_button_apply);
                        mBtnApply.setBackgroundResource(R.drawable.act_btn_activity_apply_yellow);
                        // The static CLICK_TYPE is set before the listener is attached, so the
                        // next click on the button applies.
                        CLICK_TYPE = CLICK_TYPE_APPLY;
                        showApplyLayout(false, true);
                        mBtnApply.setOnClickListener(mOnClickListener);
                        mBtnApply.setEnabled(true);
                    }
                    break;
                case 1: // 当前用户已申请,待批准
                    mTvApply.setTextColor(getResources().getColor(R.color.act_cor_apply_approve));
                    mTvApply.setText(R.string.act_str_activity_button_apply_approve);
                    mBtnApply.setText(R.string.act_str_activity_button_apply_cancel);
                    mBtnApply.setBackgroundResource(R.drawable.act_btn_activity_apply_red);
                    // A pending application shows both the pending text and a cancel button.
                    CLICK_TYPE = CLICK_TYPE_APPLY_CANCEL;
                    showApplyLayout(true, true);
                    mBtnApply.setOnClickListener(mOnClickListener);
                    mBtnApply.setEnabled(true);

                    break;
                case 2: // 当前用户已申请,已批准
                    // An approved user sees only a text while the activity has status 0; with
                    // status 1 the sign-in flow below applies, and any other status leaves the
                    // area hidden.
                    if (actStatus == 0) { // 活动若尚未开始
                        mTvApply.setTextColor(getResources().getColor(R.color.act_cor_apply_approve_success));
                        mTvApply.setText(R.string.act_str_activity_button_apply_approve_success);
                        showApplyLayout(true, false);
                    } else if (actStatus == 1){
                        // With signing off, the button is only disabled; the area stays hidden
                        // from the earlier reset.
                        if (enableSignFlag == 0) { // 若是不需要签到
                            mBtnApply.setEnabled(false);
                        } else {
                            // The sign-in and sign-out dates decide the step: no sign-in gives a
                            // sign-in button, sign-in without sign-out gives a sign-out button,
                            // and both give the done text. For example, signIn set, signOut null
                            // and showSignOutFlag 1 give a red sign-out button with CLICK_TYPE 4.
                            if (signIn == null) { // 未签到
                                if(showSignInFlag == 1) {
                                    mBtnApply.setText(R.string.act_str_activity_button_apply_sign_in);
                                    mBtnApply.setBackgroundResource(R.drawable.act_btn_activity_apply_yellow);
                                    CLICK_TYPE = CLICK_TYPE_SIGN_IN;
                                    showApplyLayout(false, true);
                                    mBtnApply.setOnClickListener(mOnClickListener);
                                    mBtnApply.setEnabled(true);
                                } else {
                                    showApplyLayout(false, false);
                                }
                            } else if (signOut == null) { // 已签到 未签退 活动没过期
                                // When the server marks sign-out as hidden, nothing is shown even
                                // though the user is signed in.
                                if(showSignOutFlag == 1) {
                                    mBtnApply.setText(R.string.act_str_activity_button_apply_sign_out);
                                    mBtnApply.setBackgroundResource(R.drawable.act_btn_activity_apply_red);
                                    CLICK_TYPE = CLICK_TYPE_SIGN_OUT;
                                    showApplyLayout(false, true);
                                    mBtnApply.setOnClickListener(mOnClickListener);
                                    mBtnApply.setEnabled(true);
                                } else {
                                    showApplyLayout(false, false);
                                }
                            } else { // 已签到 已签退
                                mTvApply.setTextColor(getResources().getColor(R.color.act_common_normal_yellow));
                                mTvApply.setText(R.string.act_str_activity_button_apply_sign_out_done);
                                showApplyLayout(true, false);
                            }
                        }
                    }
                    break;
                case 3: // 当前用户未通过
                    mTvApply.setTextColor(getResources().getColor(R.color.act_cor_apply_approve_refuse));
                    mTvApply.setText(R.string.act_str_activity_button_apply_approve_refuse);
                    showApplyLayout(true, false);
                    break;
                case 4: // 已退出活动
                    mTvApply.setTextColor(getResources().getColor(R.color.act_cor_apply_approve_refuse));
                    mTvApply.setText(R.string.act_str_exit_act_suc_hit);
                    showApplyLayout(true, false);
                    break;
                // Unknown apply states leave the apply area hidden.
                default:
                    break;
            }
        }
    }

    /**
     * Wraps the code in a pooled Message and posts it on the default EventBus; this view's
     * onEventMainThread also receives it but only reacts to 258 and 260.
     */
    private void postActivityOperation(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        EventBus.getDefault().post(msg);
    }

    /**
     * Same as above with a payload in obj, such as an activity id.
     */
    private void postActivityOperation(int what,Object o) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = o;
        EventBus.getDefault().post(msg);
    }

    /**
     * Releases what the view holds; the host must call it when the screen is destroyed so the
     * EventBus registration does not keep this view alive.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The held task is cancelled with interruption allowed, and the reference is dropped.
        if (mGetActDetailTask != null) {
            mGetActDetailTask.cancel(true);
            mGetActDetailTask = null;
        }
        // Once the detail is cleared, the apply button listener ignores clicks.
        mActivityDetail = null;

        if (mPartakeView != null) {
            mPartakeView.onDestroy();
        }
        mPartakeView = null;
        if (mImageView != null) {
            mImageView.onDestroy();
        }
        mImageView = null;
        if (mCommentView != null) {
            mCommentView.onDestroy();
        }
        mCommentView = null;
    }

    /**
     * Single callback for every task this view starts; the task code decides how the result is
     * handled, and most branches end with a detail reload so the button state follows the server.
     */
    @Override public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        // Apply result: status 2 and status 1 each get their own toast, any other status gets
        // none, and the detail reloads in every case.
        if (taskCode == 12) {
            if (result != null && result instanceof ActApplyModule) {

                int status = ((ActApplyModule) result).getStatus();
                if (status == 2) {
                    ToastUtil.showLongCustomToast(mCtx,
                            getResources().getString(R.string.act_str_activity_button_apply_approve_success));
                } else if (status == 1) {
                    ToastUtil.showLongCustomToast(mCtx,
                            getResources().getString(R.string.act_str_activity_button_apply_success));
                }

            }
            // Reloading even when result is not an ActApplyModule keeps the screen in step after a
            // failed request.
            doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);

        } else if (taskCode == 13) {
            if (result != null && result instanceof ActApplyModule) {

                ToastUtil.showLongCustomToast(mCtx,
                        getResources().getString(R.string.act_str_activity_button_apply_cancel_success));
                // mActivityDetail is dereferenced here, so the detail must still be loaded when
                // the cancel result arrives.
                ActUtils.postActivityOperation(2006, mActivityDetail.getActivityId());

            }
            doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);

        } else if (taskCode == 15) {

            // Sign-in result. The first three branches require a null created_at, so any result
            // with a created_at falls to the success dialog; a null created_at with a warning type
            // outside 0 to 3 shows nothing and does not reload.
            if (result != null && result instanceof ActResultSigns) {
                final ActResultSigns ret = (ActResultSigns) result;
                // Location warning: the left button just closes the dialog, and the right one
                // signs in again with warningIgnore 1 so the check is skipped.
                if ( 1 == ret.getWarning_type() && ret.getCreated_at() == null) { //地理信息错误
                    ((ActActivityDetail) mCtx).showCustConfirmDialog(
                            mCtx.getString(R.string.act_str_invalid_lbs),
                            mCtx.getString(R.string.act_str_tips_invalid_lbs),
                            new ActTipsDialog.CustomeDialogInterface() {
                                @Override public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                                    if (leftBtn != null) {
                                        leftBtn.setText(mCtx.getString(R.string.act_str_wrong_way));
                                        leftBtn.setTextSize(15);
                                        leftBtn.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((ActActivityDetail) mCtx).dismissConfirmDialog();
                                            }
                                        });
                                    }
                                    if (rightBtn != null) {
                                        rightBtn.setText(mCtx.getString(R.string.act_str_yes));
                                        rightBtn.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The retry reads the current GPS position again
                                                // instead of reusing the one first sent.
                                                doSignIn(mActivityId,ActGetGPS.getInstance(mCtx).getGPS().longitude,ActGetGPS.getInstance(mCtx).getGPS().latitude,1);
                                                ((ActActivityDetail) mCtx).dismissConfirmDialog();
                                            }
                                        });
                                    }
                                }
                            }, false);
                }else if(2 == ret.getWarning_type() && ret.getCreated_at() == null) { //错误时间
                    ((ActActivityDetail) mCtx).showConfirmDialog(mCtx.getString(R.string.act_str_signin_fail), mCtx.getString(R.string.act_str_invalid_time_4_signin), "", mCtx.getString(R.string.act_str_closed), null,
                            new OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
                                    ((ActActivityDetail) mCtx).dismissConfirmDialog();
                                }
                            }, true);
                }else if(3 == ret.getWarning_type() && ret.getCreated_at() == null) { // 活动未开始或已结束
                    ((ActActivityDetail) mCtx).showConfirmDialog(mCtx.getString(R.string.act_str_signin_fail), mCtx.getString(R.string.act_str_invalid_time_4_signin), "", mCtx.getString(R.string.act_str_closed), null,
                            new OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
                                    ((ActActivityDetail) mCtx).dismissConfirmDialog();
                                }
                            }, true);
                }else if(ret.getWarning_type() == 0 || ret.getCreated_at() != null) {
                    ((ActActivityDetail) mCtx).showCustConfirmDialog(mCtx.getString(R.string.act_str_signin_success), "", new ActTipsDialog.CustomeDialogInterface() {
                        // The success dialog shows the sign-in time from the result and, when the
                        // activity has coordinates, the address from ActGetGPS; without
                        // coordinates the address row is hidden.
                        @Override public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                            if (contentLayout != null) {
                                LayoutInflater.from(mCtx).inflate(R.layout.act_dialog_sign_in, contentLayout);

                                TextView date = (TextView) contentLayout.findViewById(R.id.act_dialog_tv_sign_in_content_date);
                                date.setText(ActCalendarUtil.getFormatDate(ret.getCreated_at(), mCtx.getString(R.string.act_str_sign_action_time)));
                                if(!TextUtils.isEmpty(mActivityDetail.getGeo_lat()) && !TextUtils.isEmpty(mActivityDetail.getGeo_lng())) {
                                    String userLocaAddr = ActGetGPS.getInstance(mCtx).getAddress();
                                    TextView address = (TextView)contentLayout.findViewById(R.id.act_dialog_tv_sign_in_content_address);
                                    address.setText(userLocaAddr);
                                }else {
                                    contentLayout.findViewById(R.id.address_layout).setVisibility(GONE);
                                }
                            }
                            if (leftBtn != null) {
                                leftBtn.setVisibility(View.GONE);
                            }
                            if (rightBtn != null) {
                                rightBtn.setText(mCtx.getString(R.string.act_str_closed));
                                rightBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
                                        ((ActActivityDetail) mCtx).dismissConfirmDialog();
                                    }
                                });
                            }
                        }
                    }, true);
                }


            } else { // 其他错误 签到 签退错误，统一刷新界面
                // Any result that is not an ActResultSigns, including an error, just reloads the
                // detail.
                doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
            }

        } else if (taskCode == 16) {

            // Sign-out result, with the same branch order and created_at rules as the sign-in
            // branch above.
            if (result != null && result instanceof ActResultSigns) {
                final ActResultSigns ret = (ActResultSigns) result;
                if ( 1 == ret.getWarning_type() && ret.getCreated_at() == null) { //地理信息错误
                    ((ActActivityDetail) mCtx).showCustConfirmDialog(
                            mCtx.getString(R.string.act_str_invalid_lbs),
                            mCtx.getString(R.string.act_str_tips_invalid_lbs),
                            new ActTipsDialog.CustomeDialogInterface() {
                                @Override public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                                    if (leftBtn != null) {
                                        leftBtn.setText(mCtx.getString(R.string.act_str_wrong_way));
                                        leftBtn.setTextSize(15);
                                        leftBtn.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((ActActivityDetail) mCtx).dismissConfirmDialog();
                                            }
                                        });
                                    }
                                    if (rightBtn != null) {
                                        rightBtn.setText(mCtx.getString(R.string.act_str_yes));
                                        rightBtn.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The retry after a location warning signs out with
                                                // warningIgnore 1.
                                                doSignOut(mActivityId,ActGetGPS.getInstance(mCtx).getGPS().longitude,ActGetGPS.getInstance(mCtx).getGPS().latitude,1);
                                                ((ActActivityDetail) mCtx).dismissConfirmDialog();
                                            }
                                        });
                                    }
                                }
                            }, false);
                }else if(2 == ret.getWarning_type() && ret.getCreated_at() == null) { //错误时间
                    ((ActActivityDetail) mCtx).showConfirmDialog(mCtx.getString(R.string.act_str_signout_fail), mCtx.getString(R.string.act_str_invalid_time_4_signout), "", mCtx.getString(R.string.act_str_closed), null, new OnClickListener() {
                        @Override public void onClick(android.view.View v) {
                            doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
                            ((ActActivityDetail) mCtx).dismissConfirmDialog();
                        }
                    }, true);
                }else if(3 == ret.getWarning_type() && ret.getCreated_at() == null) { // 活动未开始或已结束
                    ((ActActivityDetail) mCtx).showConfirmDialog(mCtx.getString(R.string.act_str_signout_fail), mCtx.getString(R.string.act_str_invalid_time_4_signout), "", mCtx.getString(R.string.act_str_closed), null, new OnClickListener() {
                        @Override public void onClick(android.view.View v) {
                            doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
                            ((ActActivityDetail) mCtx).dismissConfirmDialog();
                        }
                    }, true);
                }else if(ret.getWarning_type() == 0 || ret.getCreated_at() != null) {
                    ((ActActivityDetail) mCtx).showCustConfirmDialog(mCtx.getString(R.string.act_str_signout_success), "", new ActTipsDialog.CustomeDialogInterface() {
                        @Override public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                            if (contentLayout != null) {
                                LayoutInflater.from(mCtx).inflate(R.layout.act_dialog_sign_out, contentLayout);

                                TextView date = (TextView) contentLayout.findViewById(R.id.act_dialog_tv_sign_out_content_date);
                                date.setText(ActCalendarUtil.getFormatDate(ret.getCreated_at(), mCtx.getString(R.string.act_str_sign_action_time)));
                                if(!TextUtils.isEmpty(mActivityDetail.getGeo_lat()) && !TextUtils.isEmpty(mActivityDetail.getGeo_lng())) {
                                    String userLocaAddr = ActGetGPS.getInstance(mCtx).getAddress();
                                    TextView address = (TextView)contentLayout.findViewById(R.id.act_dialog_tv_sign_out_content_address);
                                    address.setText(userLocaAddr);
                                }else {
                                    contentLayout.findViewById(R.id.address_layout).setVisibility(GONE);
                                }

                                TextView time = (TextView) contentLayout.findViewById(R.id.act_dialog_tv_sign_out_content_time);
                                // The duration shown runs from the stored sign-in date to the
                                // sign-out time in the result, so it depends on mActivityDetail
                                // still holding the sign-in date.
                                String content = ActCalendarUtil.calcActivityTime(mCtx,mActivityDetail.getSignInAt(), ret.getCreated_at());
                                time.setText(content);
                            }
                            if (leftBtn != null) {
                                leftBtn.setVisibility(View.GONE);
                            }
                            if (rightBtn != null) {
                                rightBtn.setText(mCtx.getString(R.string.act_str_closed));
                                rightBtn.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
                                        ((ActActivityDetail) mCtx).dismissConfirmDialog();
                                    }
                                });
                            }
                        }
                    }, true);
                }

            } else { // 其他错误 签到 签退错误，统一刷新界面
                // Non-ActResultSigns results reload the detail, as for sign-in.
                doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
            }
        } else if (taskCode == 17) {
            // Detail result: a ResourceException reaches buildActivityDetail with a null result,
            // so the screen keeps its previous content.
            if (result != null && result instanceof ResourceException) {
                ResourceException e = (ResourceException) result;
                if (e.getExtraErrorInfo() != null) {
                    // The status code and message are passed along, and buildActivityDetail does
                    // not read either.
                    buildActivityDetail(e.getStatus().getCode(), e.getExtraErrorInfo().getMessage(), null);
                } else {
                    buildActivityDetail(e.getStatus().getCode(), "", null);
                }
            } else {
                // Anything else is handed on as the detail, with 200 as its code.
                buildActivityDetail(200, null, result);
            }
            // Runs whenever a detail is loaded, including one kept from an earlier load after this
            // request failed.
            if(mActivityDetail != null) {
                getFavorite(mActivityId, ActCallStyle.CALL_STYLE_NONE);
                // The menu item is made visible directly only for guests with favorites enabled;
                // for other users it becomes visible when the favorite lookup, task 28, returns.
                if (mMenuItemListener != null && UCManager.getInstance().isGuest() && CollectUtils.isFavoriteEnabled()) {
                    mMenuItemListener.setItemVisible();
                }
            }
            // Turns off the spinner that a refresh-style load turned on, whether the load
            // succeeded or not.
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else if (taskCode == 25) {
            // Exit result: any non-null result that is not a DaoException counts as success.
            if (result != null && !(result instanceof DaoException)) {
                ToastUtil.showShortToast(mCtx, R.string.act_str_exit_act_suc_text);
                // Two events go out: one without a payload and, when a detail is loaded, one
                // carrying the activity id.
                postActivityOperation(2004);
                if (mActivityDetail != null) {
                    postActivityOperation(2005, mActivityDetail.getActivityId());
                }

            }
        }else if (taskCode == 26) {
            // Favorite-store result: a FavoriteInfo is kept and pushed to the menu icon; other
            // results change nothing.
            if (result != null && result instanceof CollectUtils.FavoriteInfo) {
                ToastUtil.showShortToast(mCtx, R.string.act_store_success);

                Object object = result;
                // Keeping the returned info lets the next doFavoriteOperate call remove it by its
                // favorite id.
                mFavoriteInfo = (CollectUtils.FavoriteInfo)object;
                if (mMenuItemListener != null) {
                    mMenuItemListener.setItemIcon(mFavoriteInfo);
                }
            }
        }else if (taskCode == 27) {
            // Favorite-remove result: only Boolean true clears the stored info, and false or other
            // values leave it unchanged.
            if (result != null && result instanceof Boolean) {
                boolean isSuccess = (boolean) result;
                if(isSuccess) {
                    ToastUtil.showShortToast(mCtx, R.string.act_store_cancel);
                    // With the info now null, the menu shows the not-favorited icon and the next
                    // toggle stores again.
                    mFavoriteInfo = null;
                    if (mMenuItemListener != null) {
                        mMenuItemListener.setItemIcon(mFavoriteInfo);
                    }
                }
            }
        }else if (taskCode == 28){
            // Favorite lookup result: the menu item is made visible even when no favorite came
            // back.
            if (mMenuItemListener != null) {
                mMenuItemListener.setItemVisible();
            }
            // The icon is only updated when a FavoriteInfo came back; otherwise mFavoriteInfo
            // keeps its earlier value.
            if (result != null && result instanceof CollectUtils.FavoriteInfo) {
                Object object = result;
                mFavoriteInfo = (CollectUtils.FavoriteInfo)object;
                if (mMenuItemListener != null) {
                    mMenuItemListener.setItemIcon(mFavoriteInfo);
                }
            }
        }

    }

    /**
     * EventBus calls this on the main thread for every posted Message, so views can be touched
     * here.
     */
    public void onEventMainThread(Message msg) {

        // Events arriving while the host is finishing are dropped, so no reload starts for a
        // closing screen.
        if (msg != null && mCtx != null) {
            Activity activity = StyleUtils.contextThemeWrapperToActivity(mCtx);
            if (activity != null && !activity.isFinishing()) {
                // Code 260 triggers a refresh-style detail reload.
                if (msg.what == 260) {
                    doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
                }

                // Code 258 refreshes only the image strip, and only if one is showing.
                if (msg.what == 258) {
                    if(mImageView != null) {
                        mImageView.refresh();
                    }
                }
            }
        }
    }

    /**
     * Stores a favorite as task 26 using the poster id and activity name from the loaded detail;
     * without a detail nothing is sent.
     */
    private void doStoreFavorite(ActCallStyle ca, String activityId) {
        if(mActivityDetail != null) {
            String dentryId = mActivityDetail.getPoster();
            ActActivityProcessTask task = new ActActivityProcessTask(mCtx, this,
                    26, ca, this);
            task.doExecute(activityId, mCtx.getString(R.string.act_activity), dentryId, mActivityDetail.getName());
        }
    }

    /**
     * Removes the favorite with the given id as task 27; the result clears mFavoriteInfo on
     * success.
     */
    private void cancelFavorite(ActCallStyle ca, long favId){
        ActActivityProcessTask task = new ActActivityProcessTask(mCtx, this,
                27, ca, this);
        task.doExecute(favId);
    }


    /**
     * Toggles the favorite: an existing favorite is removed by its id, otherwise one is stored.
     */
    public void doFavoriteOperate(String activityId) {
        // A stored info whose isFavorite is false counts as not favorited, so the next tap stores
        // a new one.
        if(mFavoriteInfo != null && mFavoriteInfo.isFavorite()){
            cancelFavorite(ActCallStyle.CALL_STYLE_NONE, mFavoriteInfo.getFavId());
        }else {
            doStoreFavorite(ActCallStyle.CALL_STYLE_NONE,activityId);
        }
    }

    /**
     * Looks up the favorite state as task 28, only when favorites are enabled and the user is not
     * a guest.
     */
    public void getFavorite(String activityId, ActCallStyle ca) {
        if(CollectUtils.isFavoriteEnabled() && !UCManager.getInstance().isGuest()) {
            ActActivityProcessTask task = new ActActivityProcessTask(mCtx, this,
                    28, ca, this);
            task.doExecute(activityId);
        }
    }

    /**
     * Pull-to-refresh reloads in refresh style, so the spinner stays until the task 17 result
     * arrives.
     */
    @Override
    public void onRefresh() {
        doGetActivityDetail(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
    }

    /**
     * The listener may be set at any time; branches that fire before it is set skip the menu
     * updates.
     */
    public void setIMenuItemListener(IMenuItemListener listener) {
        mMenuItemListener = listener;
    }


    /**
     * Starting a load hides the error view.
     */
    @Override public void showLoading() {
        super.hideErrorView();
    }


    /**
     * Implemented by the host to update the favorite menu item: setItemIcon gets the current info,
     * which may be null, and setItemVisible shows the item.
     */
    public interface IMenuItemListener {
         void setItemIcon(CollectUtils.FavoriteInfo favoriteInfo);
         void setItemVisible();
    }

}
