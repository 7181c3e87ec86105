/*
 * Hosts course-study plugins on top of a course study activity and forwards screen and data events
 * to them. The static start wires an anonymous delegate to the activity, builds the expander
 * through Builder, and calls start, which launches the PluginApplication in the given content and
 * dialog containers. Each listener callback walks the plugin manager's list in order, treats each
 * entry as an AbsCsPlugin, and swallows any exception. Course info and catalog updates are cached
 * before dispatch so the getters can serve them later. The constructor must finish before start,
 * and stop ends the plugin application.
 */
package com.nd.hy.android.platform.course.view.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.expand.listener.OnCourseStudyListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.reader.core.exception.EnvironmentException;
import com.nd.hy.android.reader.core.exception.NullPointerAppDelegateException;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Implements the three listener interfaces so the activity can report resource, course-data and
 * screen events through one object.
 */
public class CourseStudyExpander extends IPluginApplication implements OnPlatformDataListener,
        OnResourceListener, OnCourseStudyListener {

    /**
     * Required. The constructor throws if it is null, and every activity-facing getter and finish
     * go through it.
     */
    private CourseStudyDelegate mAppDelegate;
    /**
     * Passed to PluginApplication.start as the container for plugin views.
     */
    private int mContainerId;
    private int mDialogContainerId;
    /**
     * Created in the constructor with the configuration's plugin path; getPluginManager, the size
     * getters and the location getter all read from it.
     */
    private PluginApplication<CourseStudyExpander> mPluginApplication;
    private CourseStudyConfiguration mConfiguration;
    /**
     * Seeded from the builder, then replaced by each onCourseUpdate.
     */
    private PlatformCourseInfo mPlatformCourseInfo;
    /**
     * Null until the first onCatalogUpdate arrives.
     */
    private PlatformCatalog mPlatformCatalog;
    public static final String ID = "com.nd.hy.android.platform.course.view.CourseStudyExpander";

    /**
     * Acts as a veto chain. It returns false as soon as one plugin returns false, and later
     * plugins are not asked. It returns true when every plugin allows the action, when the list is
     * null, or when an exception ends the loop. For example, with plugins A returning true, B
     * returning false and C: A and B run, C is skipped, and the result is false.
     */
    @Override
    public boolean onBeforeResourceAction(final Action action, PlatformResource platformResource) {
        try {
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    if (!plugin.onBeforeResourceAction(action, platformResource)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onResourceAction(final Action action, PlatformResource platformResource) {
        try {
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    plugin.onResourceAction(action, platformResource);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPlayerScreenSizeChanged(boolean isFullScreen) {
        try {
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    plugin.onPlayerScreenSizeChanged(isFullScreen);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStudyTabChanged(StudyTabItem studyTabItem) {
        try {
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    plugin.onStudyTabChanged(studyTabItem);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onStudyBackPressed() {
        try {
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    if (plugin.onStudyBackPressed()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onRecordResource(PlatformResource platformResource) {
        try {
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    plugin.onRecordResource(platformResource);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The course info is stored before dispatch, so getPlatformCourseInfo reflects the update even
     * if a plugin throws.
     */
    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        try {
            mPlatformCourseInfo = platformCourseInfo;
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    plugin.onCourseUpdate(platformCourseInfo);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCourseError(Exception e) {
        try {
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    plugin.onCourseError(e);
                }
            }
        } catch (Exception error) {
        }
    }

    /**
     * Caches the catalog before dispatch, as onCourseUpdate does for course info; a plugin failure
     * still leaves the new catalog readable.
     */
    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        try {
            mPlatformCatalog = platformCatalog;
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    plugin.onCatalogUpdate(platformCatalog);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCatalogError(Exception e) {
        try {
            List<Plugin> plugins = getPluginManager().getPluginList();
            if (plugins != null) {
                for (Plugin it : plugins) {
                    AbsCsPlugin plugin = (AbsCsPlugin) it;
                    plugin.onCatalogError(e);
                }
            }
        } catch (Exception error) {
        }
    }

    /**
     * The activity must be a CourseStudyActivity. Otherwise getActionBar, getStudyTabItem and
     * isStudyState throw ClassCastException when they are called, not here. The configuration must
     * be non-null because the constructor reads its plugin path. The returned expander is already
     * started.
     */
    public static CourseStudyExpander start(final FragmentActivity fragmentActivity, CourseStudyConfiguration configuration,
            int containerId, int dialogContainerId, PlatformCourseInfo platformCourseInfo) {
        CourseStudyDelegate delegate = new CourseStudyDelegate(fragmentActivity) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public FragmentManager getFragmentManager() {
                return mFragmentActivity.getSupportFragmentManager();
            }

            @Override
            public Context getContext() {
                return mFragmentActivity;
            }

            @Override
            public ActionBar getActionBar() {
                return ((CourseStudyActivity) mFragmentActivity).getSupportActionBar();
            }

            @Override
            public StudyTabItem getStudyTabItem() {
                return ((CourseStudyActivity) mFragmentActivity).getCurrentTabItem();
            }

            @Override
            public boolean isStudyState() {
                return ((CourseStudyActivity) mFragmentActivity).isStudyState();
            }

            @Override
            public void finish() {
                // Routes through onBackPressed, so the activity's own back handling runs instead
                // of the activity being finished directly.
                mFragmentActivity.onBackPressed();
            }
        };
        // Construction validates the delegate and creates the plugin application. The start call
        // right after it is what actually launches the plugins.
        CourseStudyExpander expander = new CourseStudyExpander.Builder()
                .setAppDelegate(delegate)
                .setConfiguration(configuration)
                .setContainerId(containerId)
                .setDialogContainerId(dialogContainerId)
                .setPlatformCourseInfo(platformCourseInfo)
                .build();
        expander.start();
        return expander;
    }

    /**
     * Copies the builder's values, validates them, and creates the plugin application without
     * starting it.
     */
    private CourseStudyExpander(Builder builder) {
        mAppDelegate = builder.mAppDelegate;
        mContainerId = builder.mContainerId;
        mDialogContainerId = builder.mDialogContainerId;
        mConfiguration = builder.mConfiguration;
        mPlatformCourseInfo = builder.mPlatformCourseInfo;
        if (mAppDelegate == null) {
            // Thrown before any plugin setup when no delegate was given.
            throw new NullPointerAppDelegateException();
        }

        // Because the declared type is already FragmentManager, this instanceof test fails only
        // when the delegate returns null.
        if (!(mAppDelegate.getFragmentManager()instanceof FragmentManager)) {
            throw new EnvironmentException();
        }

        // Dereferences mConfiguration, so a missing configuration fails here with a
        // NullPointerException.
        mPluginApplication = new PluginApplication<>(this, mConfiguration.getPluginPath());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Call it only once construction succeeds. The static start already does this, so calling it
     * again starts the plugin application a second time.
     */
    public void start() {
        mPluginApplication.start(mContainerId, mDialogContainerId);
    }

    /**
     * Forwards to the plugin application; the expander itself keeps its cached course data.
     */
    public void stop() {
        mPluginApplication.stop();
    }

    /**
     * Private, so instances come only from the static start; values left unset stay null or zero.
     */
    private static class Builder {

        private CourseStudyDelegate mAppDelegate;
        private int mContainerId;
        private CourseStudyConfiguration mConfiguration;
        private int mDialogContainerId;
        private PlatformCourseInfo mPlatformCourseInfo;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setConfiguration(CourseStudyConfiguration configuration) {
            this.mConfiguration = configuration;
            return this;
        }

        public Builder setAppDelegate(CourseStudyDelegate appDelegate) {
            this.mAppDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.mContainerId = containerId;
            return this;
        }

        /**
         * The parameter is stored as the dialog container id, which start passes as the second
         * container.
         */
        public Builder setDialogContainerId(int showContainerId) {
            this.mDialogContainerId = showContainerId;
            return this;
        }

        public Builder setPlatformCourseInfo(PlatformCourseInfo platformCourseInfo) {
            this.mPlatformCourseInfo = platformCourseInfo;
            return this;
        }

        /**
         * All validation happens in the constructor, so build can throw
         * NullPointerAppDelegateException, EnvironmentException or NullPointerException.
         */
        public CourseStudyExpander build() {
            return new CourseStudyExpander(this);
        }
    }

    @Override
    public String getAppId() {
        return ID;
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    /**
     * Every dispatcher above calls this on each event rather than keeping a copy of the plugin
     * list.
     */
    @Override
    public PluginManager getPluginManager() {
        return mPluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    /**
     * With the delegate from the static start, this needs the activity to be a
     * CourseStudyActivity.
     */
    public ActionBar getActinBar() {
        return mAppDelegate.getActionBar();
    }

    /**
     * Reported by the plugin application; the expander does no sizing of its own.
     */
    public int getWidth() {
        return mPluginApplication.getWidth();
    }

    public int getHeight() {
        return mPluginApplication.getHeight();
    }

    /**
     * Returns the same field as getPlatformCourseInfo.
     */
    @Deprecated
    public PlatformCourseInfo getCourseInfo() {
        return mPlatformCourseInfo;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return mPlatformCourseInfo;
    }

    /**
     * Returns null before any catalog update.
     */
    public PlatformCatalog getPlatformCatalog() {
        return mPlatformCatalog;
    }

    public StudyTabItem getStudyTabItem() {
        return mAppDelegate.getStudyTabItem();
    }

    public CourseStudyConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * Looks up the sdv_cover view in the activity's hierarchy and does nothing if the layout lacks
     * it. Glide.with(activity) ties the asynchronous load to the activity's lifecycle.
     */
    public void setCover(String coverUrl) {
        ImageView mCourseImage = (ImageView) mAppDelegate.mFragmentActivity.findViewById(R.id.sdv_cover);
        if (mCourseImage != null) {
            Glide.with(mAppDelegate.mFragmentActivity).load(coverUrl).into(mCourseImage);
        }
    }

    /**
     * The request is ignored, and isFullScreen below always reports false whatever is passed here.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void finish() {
        // The delegate decides what finishing means. The one built in start presses back on the
        // activity.
        mAppDelegate.finish();
    }

    public boolean isStudyState() {
        // With the delegate from start, this also needs a CourseStudyActivity.
        return mAppDelegate.isStudyState();
    }

    /**
     * 获取插件ViewGroup在屏幕中的位置
     */
    public int[] getLocationOnScreen() {
        // The result comes unchanged from the plugin application.
        return mPluginApplication.getLocationOnScreen();
    }
}
