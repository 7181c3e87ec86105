/*
 * Turns a course whose catalog holds exactly one resource into a single play button, or opens that
 * resource at once when it is an exercise or paper. The catalog can reach the plugin before or
 * after its views exist: onCatalogUpdate builds the view only once onCreated has looked up
 * tvState, and otherwise onCreated reads the catalog from the expander itself. isSingleResource
 * both tests the catalog shape and stores the found resource in mPlatformResource, which
 * initResourseView, showPlayIcon, onClick and onResourceAction then read. A catalog error shows a
 * tappable failure label that makes a bridge call and shows the loading text.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

public class CsSingleResPlugin extends AbsCsPlugin implements View.OnClickListener {

    private TextView tvState;
    private Button btnplay;

    /**
     * Assigned only when isSingleResource returns true; a later catalog that fails the test leaves
     * the previous value in place.
     */
    PlatformResource mPlatformResource;
    private boolean isSingleResource = false;
    /**
     * Set only by onCatalogUpdate, and only after the views exist, so onCreated does not build the
     * view a second time.
     */
    private boolean isupdateData = false;//catalog 是否已经获取到

    public CsSingleResPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        tvState = (TextView) findViewById(R.id.ele_tv_loadstate);
        btnplay = (Button) findViewById(R.id.ele_btn_single_play);
        btnplay.setOnClickListener(this);
        tvState.setOnClickListener(this);
        // When the catalog arrived before the views, onCatalogUpdate skipped initResourseView
        // because tvState was null, so the catalog is fetched from the expander here instead.
        if (!isupdateData) {
            PlatformCatalog catalog = getExpander().getPlatformCatalog();
            if (catalog != null) {
                isSingleResource = isSingleResource(catalog);
                initResourseView();
            }
        }
    }

    /**
     * Returns quietly when onCatalogError fires before onCreated has looked up the label.
     */
    private void showLoadingFail(Exception e) {
        // 视图尚未创建时无法显示
        if (tvState == null) {
            return;
        }
        tvState.setText(R.string.ele_listview_loadfail);
        tvState.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        showPlayIcon();
        btnplay.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.GONE);
    }

    /**
     * Documents get the document play icon, and every other type, video included, gets the video
     * icon; with no resource the background is left unchanged.
     */
    private void showPlayIcon() {
        //点击图标
        if (mPlatformResource != null) {
            switch (mPlatformResource.getType()) {
                case DOCUMENT:
                    btnplay.setBackgroundResource(R.drawable.ele_icon_single_doc_play_selector);
                    break;
                case VIDEO:
                    btnplay.setBackgroundResource(R.drawable.ele_icon_single_video_play_selector);
                    break;
                default:
                    btnplay.setBackgroundResource(R.drawable.ele_icon_single_video_play_selector);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ele_btn_single_play) {
            if (mPlatformResource != null) {
                openPlatformResource(mPlatformResource);
            }
        } else if (v.getId() == R.id.ele_tv_loadstate) {
            // The failure label acts as a retry: after the bridge call it shows the loading text
            // until onCatalogUpdate hides it or onCatalogError shows the failure again.
            MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
            tvState.setText(R.string.ele_listview_loading);
            tvState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {
        super.onResourceAction(action, platformResource);
        // For exercises and papers in a single-resource course, initResourseView skipped the
        // course view and opened the resource directly, so closing it finishes the whole expander
        // instead of returning to an empty page.
        if (action == OnResourceListener.Action.CLOSE && isSingleResource) {
            if (mPlatformResource != null && (mPlatformResource.getType() == ResourceType.EXERCISE || mPlatformResource.getType() == ResourceType.PAPER)) {
                getExpander().finish();
            }
        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        super.onCatalogUpdate(platformCatalog);
        isSingleResource = isSingleResource(platformCatalog);
        // tvState is null before onCreated, so in that case only the single-resource result is
        // kept and building the view is left to onCreated.
        if (tvState != null) {
            isupdateData = true;
            initResourseView();
        }
    }

    private void initResourseView() {
        tvState.setVisibility(View.GONE);
        if (!isSingleResource) {
            hide();
        } else {
            EventBus.postEvent("event_single_course", "");
            // An exercise or paper is opened straight away with the isSingleRes extra set and the
            // plugin hidden; any other type shows the play button.
            if (mPlatformResource != null && (mPlatformResource.getType() == ResourceType.EXERCISE || mPlatformResource.getType() == ResourceType.PAPER)) {
                hide();
                mPlatformResource.getExData().put("isSingleRes", true);
                openPlatformResource(mPlatformResource);
            } else {
                this.show();
                //展示控件
                showContent();
            }
        }
    }

    @Override
    public void onCatalogError(Exception e) {
        super.onCatalogError(e);
        showLoadingFail(e);
    }


    /*判断当前课程是否仅含单个资源*/
    private boolean isSingleResource(PlatformCatalog platformCatalog) {
        // First shape: one top-level node with exactly one child that holds exactly one resource,
        // for example chapter, then section, then one video.
        if (platformCatalog.getChildren().size() == 1 && platformCatalog.getChildren().get(0).getChildren() != null && platformCatalog.getChildren().get(0).getChildren().size() == 1
                && platformCatalog.getChildren().get(0).getChildren().get(0).getPlatformResources() != null && platformCatalog.getChildren().get(0).getChildren().get(0).getPlatformResources().size() == 1) {
            mPlatformResource = platformCatalog.getChildren().get(0).getChildren().get(0).getPlatformResources().get(0);
            return true;
        } else if (platformCatalog.getChildren().size() == 1 && (platformCatalog.getChildren().get(0).getChildren() == null || platformCatalog.getChildren().get(0).getChildren().isEmpty())
                && platformCatalog.getChildren().get(0).getPlatformResources() != null && platformCatalog.getChildren().get(0).getPlatformResources().size() == 1) {
            mPlatformResource = platformCatalog.getChildren().get(0).getPlatformResources().get(0);
            return true;
        } else {
            return false;
        }
    }
}
