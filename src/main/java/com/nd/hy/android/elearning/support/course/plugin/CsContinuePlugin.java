/*
 * Drives a "continue" bar that shows the title of the last recorded or closed resource and reopens
 * that resource when clicked. The resource-study callbacks keep two pieces of shared state, the
 * resource to continue and the last study action, and each decides visibility from them. The bar
 * is shown only while the current study tab's fragment is a StudyContentFragment (or subclass) and
 * a resource is known. An OPEN action hides it, because the resource is then on screen. The action
 * recorded in onBeforeResourceAction is what onStudyTabChanged later checks when the user switches
 * tabs.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener.Action;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

public class CsContinuePlugin extends AbsCsPlugin implements View.OnClickListener {

    public static final String TAG = CsContinuePlugin.class.getSimpleName();
    private LinearLayout mLinearLayout;
    private TextView mTittle;
    //全局播放资源
    private PlatformResource platformResource;
    //记录最新学习动作
    private Action resourceStudyAction = Action.CLOSE;

    public CsContinuePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mLinearLayout = (LinearLayout) this.findViewById(R.id.ll_continue);
        mTittle = (TextView) this.findViewById(R.id.tv_tittle_in_continue);
        mLinearLayout.setOnClickListener(this);
        try {
            // If no resource has been recorded yet, platformResource is null and the resulting
            // exception is caught and logged; updateTitle fills the title in once a resource
            // arrives.
            mTittle.setText(StringUtil.getLimitLengthString(platformResource.getTitle(), 26, "..."));
        } catch (Exception e) {
            Logger.e(e, TAG, "onCreated()", "Exception occurs.");
        }

    }

    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource resource) {
        // Recorded before the base class handles the action, so onStudyTabChanged can tell whether
        // a resource is still open; the base result is returned unchanged.
        resourceStudyAction = action;
        return super.onBeforeResourceAction(action, resource);
    }

    @Override
    public void onClick(View v) {
        // The bar hides itself first and then reopens the stored resource through the base class.
        hide();
        openPlatformResource(this.platformResource);
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
    }

    @Override
    public void onRecordResource(PlatformResource resource) {
        super.onRecordResource(resource);
        // The field is overwritten even when resource is null, which makes onStudyTabChanged hide
        // the bar afterwards.
        this.platformResource = resource;
        updateTitle();
        // Recording a resource can only show the bar, never hide it, and only on a content tab
        // with a non-null resource.
        final StudyTabItem tabItem = this.getStudyTabItem();
        // 判断当前tabItem是否是 StudyContentFragment
        if (tabItem != null &&
                StudyContentFragment.class.isAssignableFrom(tabItem.getFragmentClazz()) && resource != null) {
            this.show();
        }
    }

    @Override
    public void onResourceAction(Action action, PlatformResource resource) {
        super.onResourceAction(action, resource);
        final StudyTabItem tabItem = this.getStudyTabItem();
        if (tabItem != null &&
                StudyContentFragment.class.isAssignableFrom(tabItem.getFragmentClazz()) && resource != null) {
            // OPEN hides the bar; CLOSE makes the just-closed resource the one to continue and
            // shows it; any other action leaves visibility as it was.
            if (action == Action.OPEN) {
                hide();
            } else if (action == Action.CLOSE) {
                this.platformResource = resource;
                updateTitle();
                show();
            }
        }
    }


    /**
     * Both checks matter: mTittle is null until onCreated runs, and platformResource is null until
     * a resource is recorded or closed.
     */
    private void updateTitle() {
        if (mTittle != null && platformResource != null) {
            mTittle.setText(StringUtil.getLimitLengthString(platformResource.getTitle(), 26, "..."));
        }
    }

    @Override
    public void onStudyTabChanged(StudyTabItem tabItem) {
        super.onStudyTabChanged(tabItem);
        if (this.platformResource == null) {
            hide();
        } else {
            // resourceStudyAction starts as CLOSE, so before any action arrives a known resource
            // still counts as closed and the bar is shown on a content tab.
            if (StudyContentFragment.class.isAssignableFrom(tabItem.getFragmentClazz()) && resourceStudyAction == Action.CLOSE && platformResource != null) {
                show();
            } else {
                hide();
            }
        }
    }


}
