/*
 * Base for the course-study plugins: it reaches the host by casting the plugin context's object to
 * CourseStudyExpander and forwards size, location, course info, tab, configuration, study state
 * and finish to it. Opening and downloading are not done here but posted on EventBus under fixed
 * event names. The bound view is held softly, and findViewById looks up children through it.
 * Listener callbacks default to no-ops, resource actions are allowed, and a back press logs and
 * finishes the host.
 */
package com.nd.hy.android.platform.course.view.expand.plugins.base;

import android.util.Log;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.view.expand.listener.OnCourseStudyListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.SoftReference;

public class AbsCsPlugin extends Plugin implements OnPlatformDataListener, OnResourceListener,
                                                   OnCourseStudyListener {

    /**
     * Soft, so the view may be reclaimed and getView then yields null.
     */
    private SoftReference<View> mView;

    public AbsCsPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CourseStudyExpander getExpander() {
        // Throws ClassCastException if the context holds anything but a CourseStudyExpander, which
        // every delegating method below relies on.
        return (CourseStudyExpander) getPluginContext().get();
    }

    @Override
    public final int getAppWidth() {
        return getExpander().getWidth();
    }

    @Override
    public final int getAppHeight() {
        return getExpander().getHeight();
    }

    @Override
    public final int[] getLocationOnScreen() {
        return getExpander().getLocationOnScreen();
    }

    public View getView() {
        return mView != null ? mView.get() : null;
    }

    public final PlatformCourseInfo getCourseInfo() {
        return getExpander().getCourseInfo();
    }

    public final StudyTabItem getStudyTabItem() {
        return getExpander().getStudyTabItem();
    }

    public final CourseStudyConfiguration getConfiguration() {
        return getExpander().getConfiguration();
    }

    public final void finish() {
        getExpander().finish();
    }

    public final boolean isStudyState() {
        return getExpander().isStudyState();
    }

    public final void openPlatformResource(PlatformResource resource) {
        // Only posts the resource under this event name; whatever subscribes to it does the
        // opening.
        EventBus.postEvent("eOnOpenResource", resource);
    }

    public final void downloadPlatformResource(PlatformResource resource) {
        EventBus.postEvent("eOnDownloadResource", resource);
    }

    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource platformResource) {
        // Permits by default; a subclass returns false to veto, as the network plugin does on
        // mobile data.
        return true;
    }

    @Override
    public void onResourceAction(Action action, PlatformResource platformResource) {
        // 子类实现
    }

    @Override
    public void onPlayerScreenSizeChanged(boolean fullScreen) {
    }

    @Override
    public void onBindView(View view) {
        mView = new SoftReference<>(view);
    }

    public <T> T findViewById(int id) {
        // Unchecked cast: the caller's target type decides, and a mismatch fails with
        // ClassCastException at the assignment. If no view is bound, getView is null and this
        // throws NullPointerException.
        return (T) getView().findViewById(id);
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {

    }

    @Override
    public void onCourseError(Exception ex) {

    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {

    }

    @Override
    public void onCatalogError(Exception ex) {

    }

    @Override
    public void onRecordResource(PlatformResource platformResource) {

    }

    @Override
    public void onStudyTabChanged(StudyTabItem item) {
        // 子类实现
    }

    @Override
    public boolean onStudyBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged at error level under the activity's class name, then the whole host is finished,
        // not only this plugin.
        Log.e(CourseStudyActivity.class.getSimpleName(), "onBackPressed : " + getId());
        finish();
    }
}
