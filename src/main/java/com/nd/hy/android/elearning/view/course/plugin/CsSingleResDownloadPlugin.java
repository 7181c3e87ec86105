/*
 * Offers a download button on the course expander when the course catalog holds exactly one
 * resource, and marks the button as downloaded once a task for that resource exists.
 * isSingleResource both decides the single-resource case and stores the resource in
 * mPlatformResource, which initResourseView, the download listener and onClick then read.
 * onCreated and onCatalogUpdate re-run that check and refresh the button. onResourceAction hides
 * the button while a resource is open. A listener on the DownloadManager singleton switches the
 * button to its downloaded icon when a matching task completes.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.SimpleDownloadListener;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

public class CsSingleResDownloadPlugin extends AbsCsPlugin implements View.OnClickListener {

    private Context mCtx;
    private String Tag = "CsSingleResDownloadPlugin";
    private ImageButton ele_img_down;
    /**
     * True once a download task exists for mPlatformResource; while it is true, taps no longer
     * start a download. Only initResourseView sets it back to false.
     */
    private boolean isDownload;
    private boolean isSingleResource = false;

    PlatformCatalog mPlatformCatalog;// 目录
    /**
     * Set only by isSingleResource when it returns true; a later false result keeps the previous
     * resource.
     */
    PlatformResource mPlatformResource;// 单资源
    DownloadListener mDownloadListener;

    public CsSingleResDownloadPlugin(PluginContext ctx, PluginEntry pluginEntry) {
        super(ctx, pluginEntry);
        mCtx = getContext();
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Override
    public void onCreated() {
        super.onCreated();
        ele_img_down = (ImageButton) findViewById(R.id.ele_img_down);
        ele_img_down.setOnClickListener(this);
        // The listener is registered with the DownloadManager singleton once per plugin; the null
        // check stops duplicates, and onAppDestroy removes it.
        addDownloadListener();
        // With no catalog yet, isSingleResource keeps its default false, and the button's
        // visibility is left to later catalog updates.
        PlatformCatalog platformCatalog = getExpander().getPlatformCatalog();
        if (platformCatalog != null) {
            isSingleResource = isSingleResource(platformCatalog);
            initResourseView();
        }
        if (isSingleResource) {//如果是单资源
            // In study state the button is hidden, even though initResourseView may just have
            // shown it.
            if (getExpander().isStudyState()) {
                ele_img_down.setVisibility(View.GONE);
                hide();
            } else {
                ele_img_down.setVisibility(View.VISIBLE);
                show();
            }
        }
    }

    private void addDownloadListener() {
        if (mDownloadListener == null) {
            mDownloadListener = new SimpleDownloadListener() {
                {
                    if (Boolean.FALSE) {System.out.println(Hack.class);}
                }

                @Override
                public void onAdd(long taskId) {
                }

                @Override
                public void onStart(long taskId, int type) {
                }

                @Override
                public void onPrepared(long taskId) {
                }

                @Override
                public void onPause(long taskId, DownloadStatus downloadStatus) {
                }

                @Override
                public void onProgress(long taskId, int progress) {
                }

                @Override
                public void onComplete(long taskId) {
                    // The flag is set only when this plugin's resource has a download task.
                    if (mPlatformResource != null && DownloadHelper.getDownloadTask(mPlatformResource.getType(), mPlatformResource.getResourceId()) != null) {
                        // This callback fires for any completed task, so the type and id lookup
                        // above is what ties it to this plugin's resource.
                        isDownload = true;
                        ele_img_down.setImageResource(R.drawable.ele_icon_single_download);
                    }
                }

                @Override
                public void onError(long taskId, ErrorType errorType) {
                }

                @Override
                public void onWait(long taskId) {
                }

                @Override
                public void onSpeed(long taskId, long speed) {
                }

                @Override
                public void onDeleted(long taskId) {
                }

                @Override
                public void onReDownload(long taskId) {
                }
            };
            DownloadManager.getInstance().addDownloadListener(mDownloadListener);
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        return super.onBeforeResourceAction(action, resource);
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource resource) {

        PlatformCatalog catalog = getExpander().getPlatformCatalog();
        // The single-resource test is re-run on the current catalog for every action, and that
        // catalog must be non-null. Unlike onCreated, CLOSE shows the button without checking
        // study state.
        if (isSingleResource(catalog)) {
            switch (action) {
            case OPEN:
                ele_img_down.setVisibility(View.GONE);
                hide();
                break;
            case CLOSE:
                ele_img_down.setVisibility(View.VISIBLE);
                show();
                break;
            }
        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        super.onCatalogUpdate(platformCatalog);

        isSingleResource = isSingleResource(platformCatalog);
        // The button exists only after onCreated, so a catalog that arrives earlier only updates
        // the flag and the stored resource.
        if (ele_img_down != null) {
            initResourseView();
        }
    }

    private void initResourseView() {
        if (ele_img_down != null) {
            if (isSingleResource) {

                if (mPlatformResource != null) {
                    // Exercises and papers return before any visibility change, so the button
                    // keeps whatever state it had.
                    if (mPlatformResource.getType() == ResourceType.EXERCISE || mPlatformResource.getType() == ResourceType.PAPER) {
                        return;
                    }
                    // A task found for the resource's type and id counts as downloaded, whatever
                    // its progress.
                    if (DownloadHelper.getDownloadTask(mPlatformResource.getType(), mPlatformResource.getResourceId()) != null) {
                        isDownload = true;
                        ele_img_down.setImageResource(R.drawable.ele_icon_single_download);
                    } else {
                        isDownload = false;
                    }

                    ele_img_down.setVisibility(View.VISIBLE);
                    show();
                }
                // This line is also reached when no resource has been stored. In that case the
                // plugin is shown without changing the button's visibility.
                show();
            } else {
                hide();
            }
        }
    }

    @Override
    public void onCatalogError(Exception e) {
        super.onCatalogError(e);
        // A catalog failure hides the plugin but leaves the button's own visibility as it was.
        hide();
    }

    @Override
    public void onClick(View v) {
        // Taps start a download only while none is recorded for the resource. mPlatformResource is
        // whatever isSingleResource last stored.
        if (v.getId() == R.id.ele_img_down && !isDownload) {
            downloadPlatformResource(mPlatformResource);
        }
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

    /**
     * Requires a non-null catalog with a non-null child list. Example: a root with one child
     * folder that holds one subfolder with one resource takes the first branch. A root with one
     * child that has no subfolders and one resource takes the second. A root with two children, or
     * a child with two subfolders, returns false. In the first branch the child's own resources
     * are not checked.
     */
    private boolean isSingleResource(PlatformCatalog catalog) {

        // 根目录下只有1个子目录:该子目录下只有1个子目录且其资源个数为1个,或该子目录没有子目录且自身资源个数为1个
        if (catalog.getChildren().size() == 1
                && catalog.getChildren().get(0).getChildren() != null
                && catalog.getChildren().get(0).getChildren().size() == 1
                && catalog.getChildren().get(0).getChildren().get(0).getPlatformResources() != null
                && catalog.getChildren().get(0).getChildren().get(0).getPlatformResources().size() == 1) {
            mPlatformResource = catalog.getChildren().get(0).getChildren().get(0).getPlatformResources().get(0);
            return true;
        } else if (catalog.getChildren().size() == 1
                && (catalog.getChildren().get(0).getChildren() == null || catalog.getChildren().get(0).getChildren().isEmpty())
                && catalog.getChildren().get(0).getPlatformResources() != null
                && catalog.getChildren().get(0).getPlatformResources().size() == 1) {
            mPlatformResource = catalog.getChildren().get(0).getPlatformResources().get(0);
            return true;
        }
        return false;
    }
}
