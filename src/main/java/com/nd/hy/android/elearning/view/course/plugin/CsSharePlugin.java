/*
 * Shows a share button on the course expander and shares the course through EleShareManager when
 * the button is tapped. The button is visible only while sharing is allowed and the expander is
 * not in study state. onCreated sets the first state, and onResourceAction hides the button when a
 * resource opens and restores it on close under the same test. Between onLoad and onUnLoad the
 * plugin is registered on the EventBus, so a course-cover event updates the expander cover, the
 * course info and the share info together.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.widget.share.EleShareInfo;
import com.nd.hy.android.elearning.widget.share.EleShareManager;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import javax.inject.Inject;

public class CsSharePlugin extends AbsCsPlugin implements View.OnClickListener {

    private Context mCtx;

    private ImageButton imgBtn;

    public EleShareInfo mShareInfo;

    @Inject
    public ElearningDataLayer mDataLayer;

    public CsSharePlugin(PluginContext ctx, PluginEntry pluginEntry) {
        super(ctx, pluginEntry);
        mCtx = ctx.getContext();
        // This injection fills mDataLayer, and it must run before onClick passes the data layer to
        // the share call.
        ElearningComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Override
    public void onCreated() {
        super.onCreated();

        imgBtn = (ImageButton) findViewById(R.id.ele_img_share);
        imgBtn.setOnClickListener(this);
        // The share info is built from the course info as it stands now. Later cover changes reach
        // it only through onCourseRequest.
        mShareInfo = new EleShareInfo(AppContextUtils.getContext(), getCourseInfo());

        if (EleShareManager.instance().isShareAccess() && !getExpander().isStudyState()) {
            imgBtn.setVisibility(View.VISIBLE);
            show();
        } else {
            imgBtn.setVisibility(View.GONE);
            hide();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @ReceiveEvents(name = "event_request_course")
    private void onCourseRequest(String tag, String url) {
        getExpander().setCover(url);
        getCourseInfo().setImageUrl(url);
        // mShareInfo is assigned only in onCreated, so this check covers an event that arrives
        // before the button has been set up.
        if (mShareInfo != null) {
            mShareInfo.setImgUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the context held by the share manager singleton when the plugin is destroyed.
        EleShareManager.instance().clearContext();
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        return super.onBeforeResourceAction(action, resource);
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource resource) {

        switch (action) {
        case OPEN:
            imgBtn.setVisibility(View.GONE);
            hide();
            break;
        case CLOSE:
            // This is the same test as in onCreated, so closing a resource does not reveal a
            // button that was never allowed to show.
            if (!EleShareManager.instance().isShareAccess() || getExpander().isStudyState()) {
                return;
            }
            show();
            imgBtn.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        Context activity = getContext();
        // Login is checked only when the context is a FragmentActivity, because the check needs
        // its support fragment manager. With any other context the share goes ahead without it.
        if (activity != null && activity instanceof FragmentActivity) {
            FragmentActivity act = (FragmentActivity) activity;
            if (!LoginValidateUtil.loginValidate(act.getSupportFragmentManager())) { // 强制验证用户登录
                return;
            }
        }
        EleShareManager.instance().share(mCtx, mDataLayer, mShareInfo);
        UmengAnalyticsUtils.eventPublicShare(mCtx);
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
    }

    @Override
    public void onRecordResource(PlatformResource platformResource) {
        super.onRecordResource(platformResource);
    }

    @Override
    public void onStudyTabChanged(StudyTabItem tabItem) {
        super.onStudyTabChanged(tabItem);
    }

}
