/*
 * Records reading progress when a document finishes loading in the reader, and posts that progress
 * to the course service. onDocLoadingComplete reads the resource and course info from the plugin
 * arguments. It resolves a target id from the resource's extra data, or else from the download
 * task's extra JSON, and saves a StudyProgress row locally. It then sends the progress, and
 * deletes the row once the server reports success. The data layer is injected in the constructor,
 * so it is set before any loading callback can use it.
 */
package com.nd.hy.android.elearning.upload;

import android.os.Bundle;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

@SuppressWarnings("deprecation")
public class ReaderUplaod extends ReaderPlugin {
    boolean isLoadingComplete = false;

    @Inject
    public ElearningDataLayer mDataLayer;

    public ReaderUplaod(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        // Injection runs in the constructor, so mDataLayer is populated before
        // onDocLoadingComplete calls getCourseService on it.
        ElearningComponent.Instance.get().inject(this);
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        // The arguments carry the PlatformResource and PlatformCourseInfo keyed by their simple
        // class names; if the bundle or either value is missing, nothing is saved or posted.
        Bundle bundle = getArguments();
        if (null != bundle) {
            PlatformResource resourceItem = ((PlatformResource) bundle.getSerializable(PlatformResource.class
                    .getSimpleName()));
            PlatformCourseInfo courseOpenInfo = (PlatformCourseInfo) bundle.getSerializable
                    (PlatformCourseInfo.class.getSimpleName());
            if (null != resourceItem && null != courseOpenInfo) {
                String progressTargetId = getProgessTargetId(resourceItem);
                if (progressTargetId != null) {
                    studyProgress = new StudyProgress();
                    // The resource id must be a decimal integer string, otherwise Integer.valueOf
                    // throws NumberFormatException and no progress is recorded.
                    studyProgress.setBaseResourceId(Integer.valueOf(resourceItem.getResourceId()));
                    studyProgress.setCourseId(courseOpenInfo.getCourseId());
                    // The type is stored as the numeric code of DOCUMENT, which is 2.
                    studyProgress.setBaseResourceType(ResourceType.DOCUMENT.getCode());
                    studyProgress.setResourceCatalogId(resourceItem.getCatalogId());
                    studyProgress.setTargetId(progressTargetId);
                    String courseId = studyProgress.getCourseId();
                    String baseResourceId = String.valueOf(studyProgress.getBaseResourceId());
                    String targetId = String.valueOf(studyProgress.getTargetId());
                    String SourceId = null;
                    // The row is saved before the request and removed only on a successful result,
                    // so a failed or unsuccessful post leaves it stored locally.
                    studyProgress.save();
                    // The source id and the final argument are both sent as null.
                    mDataLayer.getCourseService().postDocProgress(ElearningDataModule.PLATFORM.getProjectId(),
                            targetId, courseId, baseResourceId, SourceId, null)
                            .subscribe(new Action1<ProgressResult>() {
                                @Override
                                public void call(ProgressResult result) {
                                    // A null result only shows a short failure toast; any non-null
                                    // result posts the sticky refresh event, whether or not it
                                    // succeeded.
                                    if (null != result) {
                                        if (result.isSuccess()) {
                                            studyProgress.delete();
                                        }
                                        EventBus.postEventSticky("eOnRefreshResource");
                                    } else {
                                        Toast.makeText(AppContextUtil.getContext(), R.string
                                                .ele_str_post_study_progress_fail, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                // Request errors are ignored here, so the saved progress row stays
                                // in place.
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            }
        }
    }

    /**
     * Holds the entry created by the latest load; the success callback reads this field when it
     * deletes the row.
     */
    private StudyProgress studyProgress;

    @Override
    public void onDocLoadingFailed(Exception e) {
        super.onDocLoadingFailed(e);
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Falls back to the download task's extra data when the resource carries no target id
    private String getProgessTargetId(PlatformResource resActivity) {
        // The extra-data value is cast to String, so a non-string value throws ClassCastException;
        // only a null value triggers the fallback.
        String targetId = (String) resActivity.getExData().get("targetId");
        if (targetId == null) {
            JSONObject extraJson = getDownloadExtraJson();
            if (extraJson != null) {
                // optString returns an empty string rather than null when the key is absent, so
                // any parsed extra JSON yields a non-null id.
                targetId = extraJson.optString("targetId");
            }
        }
        return targetId;
    }

    /**
     * 获取下载项的 extra 信息
     */
    private JSONObject getDownloadExtraJson() {
        JSONObject jsonObject = null;
        // The download task id comes from the reader player's arguments under this key and
        // defaults to 0 when absent.
        long downloadTaskId = getReaderPlayer().getArguments().getLong("repoExtraDataDownloadTaskId", 0);
        DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(downloadTaskId);
        if (downloadTask != null) {
            // Only the first repository's extra data is parsed; a malformed string is logged and
            // null is returned.
            String extSrc = downloadTask.getRepositories().get(0).getExtraData();
            try {
                jsonObject = new JSONObject(extSrc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
