/*
 * Tracks how much of a course video a learner actually watches and uploads each watched segment,
 * in seconds, to the course service. Playback callbacks from VideoPlugin open a segment at a start
 * position (setVideoStart). reportCurProgress then closes it at the current position, uploads it
 * through StudyProgressUploadTask and at once opens the next segment at that point. A ReportHandle
 * timer repeats that report every server-given interval while the video plays, and pause, seek,
 * finish and destroy trigger extra reports. Segments that fail to upload, and saved ones found on
 * start, collect in studyProgressInfoList and are sent together through
 * MultiStudyProgressUploadTask.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.elearning.util.StudyPluginLogger;
import com.nd.hy.android.elearning.util.TargetIdUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.platform.course.view.model.ExtendData;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.tools.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyPlugin extends VideoPlugin {

    public static final String TAG = "StudyPlugin";

    @Inject
    public ElearningDataLayer mDataLayer;
    /**
     * Pending segments: saved records loaded in onAppStart and segments whose single upload
     * failed. reportVideo filters and posts them, then empties the list.
     */
    private List<StudyProgress> studyProgressInfoList = new ArrayList<>();

    private String userId;
    private String targetId;

    /**
     * True between onBeforeVideoPlay and onAfterVideoPlay, so the first report of a play skips the
     * status, order and duplicate checks in reportCurProgress.
     */
    private boolean isFirstPlay = false;
    /**
     * Video length captured once by setMaxSize; while it is 0 or less, filterWatchInfo does not
     * cap end positions.
     */
    private long maxSize = 0;
    private PlatformResource resource = new PlatformResource();
    private PlatformCourseInfo courseInfo = new PlatformCourseInfo();
    /**
     * The open segment. Each report replaces it with a new object, so the one handed to an upload
     * task, or queued on failure, is not changed afterwards.
     */
    private StudyProgress studyProgressInfo;
    /**
     * Server-controlled reporting settings, replaced by the result of each successful or
     * cancelling upload. A reportStatus of 0 stops the timer and non-first reports, and
     * reportInterval is the timer period in seconds.
     */
    private ProgressResultV2 mProgressResult = new ProgressResultV2(30, 1);
    /**
     * Range of the last uploaded segment, used to skip re-uploading an identical from/to pair.
     */
    private Interval lastInterval = new Interval();
    /**
     * Sum of getProgressSpace over posted batches, reset in onLoad and logged in onUnLoad.
     */
    private long allProgressSpace;

    private ReportHandle handler;

    @Deprecated
    private static final int delayTime = 30 * 1000;

    /**
     * Periodic report timer; each message reports the current player time and reschedules itself
     * reportInterval seconds later.
     */
    private class ReportHandle extends Handler {

        /**
         * stopCount clears this flag instead of removing queued messages, so a message already
         * queued for a stopped handler does nothing and does not reschedule.
         */
        private boolean isRun = true;

        public void stop() {
           isRun = false;
        }


        @Override
        public void handleMessage(Message msg) {
            if (isRun && handler != null && getVideoPlayer() != null) {

                StudyPluginLogger.d("handleMessage report");
                reportCurProgress(getVideoPlayer().getTime());
                // With a reportInterval of 30 the next tick is posted 30 * 1000 = 30000 ms later.
                handler.sendEmptyMessageDelayed(0, mProgressResult.getReportInterval() * 1000);
            }
        }
    }

    static class Interval {

        long from;

        long to;

        public long getFrom() {
            return from;
        }

        public long getTo() {
            return to;
        }

        public void setFrom(long from) {
            this.from = from;
        }

        public void setTo(long to) {
            this.to = to;
        }
    }

    public StudyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        // Field injection supplies mDataLayer before any playback callback can start an upload.
        ElearningComponent.Instance.get().inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        setMaxSize();
    }

    @Override
    public void onLoad() {
        // Starts the per-load total of posted progress at zero.
        allProgressSpace = 0;
    }

    @Override
    public void onUnLoad() {
        // Builds a one-line summary for LogUtil: user, target, course, resource, video length and
        // the total progress posted.
        String allLog = "用户id=" + userId + "，targetId=" + targetId
                + "，课程id=" + courseInfo.getCourseId() + ",资源id=" + resource.getResourceId()
                + "，资源长度=" + getLength() + ",总时长=" + allProgressSpace;
        LogUtil.outputLog(allLog);
    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
        Logger.d(TAG, "onVideoPrepare()");
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {

        Logger.d(TAG, "onBeforeVideoPlay()");
        isFirstPlay = true;
        return super.onBeforeVideoPlay(video, position);
    }

    @Override
    public void onAfterVideoPlay(Video video, long position) {
        Logger.d(TAG, "onAfterVideoPlay()");
        // Only the first call after onBeforeVideoPlay opens a segment at position and uploads it
        // at once, with start equal to end (e.g. 12000 ms gives 12→12). Clearing the flag
        // afterwards means the checks are bypassed only this once.
        if (isFirstPlay) {
            setVideoStart(position);
            StudyPluginLogger.d("onAfterVideoPlay report");
            reportCurProgress(position);
        }
        isFirstPlay = false;
    }

    @Override
    public boolean onBeforeVideoPlayStart() {
        Logger.d(TAG, "onBeforeVideoPlayStart()");
        return super.onBeforeVideoPlayStart();
    }

    @Override
    public void onVideoPlayStart() {
        Logger.d(TAG, "onVideoPlayStart()");
        // Length is captured before the timer starts, so filterWatchInfo has a bound.
        setMaxSize();
        super.onVideoPlayStart();

        startCount();
    }

    /**
     * Starts the timer only when reporting is enabled (reportStatus 1), the interval is positive
     * and no timer is running, so at most one live handler exists.
     */
    private void startCount() {
        if (mProgressResult.getReportStatus() == 1 && mProgressResult.getReportInterval() > 0 && handler == null) {
            handler = new ReportHandle();
            if (mProgressResult.getReportInterval() > 0) {
                handler.sendEmptyMessageDelayed(0, mProgressResult.getReportInterval() * 1000);
            }
        }
    }

    /**
     * Stops and drops the timer so a later startCount can create a fresh one.
     */
    private void stopCount() {
        if (handler != null) {
            handler.stop();
            handler = null;
        }
    }

    @Override
    public void onVideoPause() {
        Logger.d(TAG, "onVideoPause()");
        // When reportInterval is 0 the pause closes no segment; the timer is stopped regardless.
        if (mProgressResult != null && mProgressResult.getReportInterval() > 0) {
            StudyPluginLogger.d("onVideoPause report");
            reportCurProgress(getVideoPlayer().getTime());
        }
        stopCount();
    }

    /**
     * Closes the open segment at time, given in milliseconds and stored as whole seconds, uploads
     * it and opens the next segment at the same point. Example: with start 30 and getTime 95300,
     * cur becomes 95, 30→95 is uploaded, and the new segment starts at 95.
     */
    private void reportCurProgress(long time) {
        StudyPluginLogger.d("reportCurProgress()");
        if (null != studyProgressInfo) {
            studyProgressInfo.setCurPlayPosition(time / 1000);
            StudyPluginLogger.d("reportCurProgress, start:" + studyProgressInfo.getStartPlayPosition() + ",end:" + studyProgressInfo.getCurPlayPosition());
            StudyPluginLogger.d("isFirstPlay: " + isFirstPlay);
            // Outside the first report, nothing is uploaded when reporting is off, when the end
            // precedes the start, or when the range equals the one just uploaded.
            if (!isFirstPlay) {
                if (mProgressResult.getReportStatus() == 0) {
                    StudyPluginLogger.d("report status is 0");
                    return;
                }
                if (studyProgressInfo.getStartPlayPosition() > studyProgressInfo.getCurPlayPosition()) {
                    return;
                }
                if (studyProgressInfo.getStartPlayPosition() == lastInterval.getFrom()
                        && studyProgressInfo.getCurPlayPosition() == lastInterval.getTo()) {
                    StudyPluginLogger.d("studyprogress equals lastInterval");
                    return;
                }
            }
            StudyPluginLogger.d("upload studyprogress: from " + studyProgressInfo.getStartPlayPosition() + " to " + studyProgressInfo.getCurPlayPosition());
            //  上传数据时,如果没有targetId和unit_id，就从downloadExtra中获取
            getDownloadInfo();
            // The upload runs asynchronously, so its callbacks arrive later. Success or
            // cancellation replaces mProgressResult, cancellation also stops the timer, and a
            // failure queues the segment once for the batch upload.
            new StudyProgressUploadTask(mDataLayer, studyProgressInfo, (String) resource.getExData().get("unit_id"), getTargetType(), new StudyProgressUploadTask.OnProgressUploadListener() {
                @Override
                public void onSuccess(ProgressResultV2 progressResult) {
                    mProgressResult = progressResult;
                }

                @Override
                public void onFail(StudyProgress studyProgress) {
                    if (!studyProgressInfoList.contains(studyProgress)) {
                        studyProgressInfoList.add(studyProgress);
                    }
                }

                @Override
                public void cancleUploadTask(ProgressResultV2 progressResult) {
                    mProgressResult = progressResult;
                    stopCount();
                }
            }).execute();

            // Restarts the timer so the next timed report comes a full interval after this one;
            // startCount does nothing if reporting has been switched off.
            stopCount();
            startCount();

            lastInterval.setFrom(studyProgressInfo.getStartPlayPosition());
            lastInterval.setTo(studyProgressInfo.getCurPlayPosition());

            // Converts seconds back to milliseconds; setVideoStart divides by 1000 again, so the
            // new segment starts exactly at cur.
            setVideoStart(studyProgressInfo.getCurPlayPosition() * 1000);
        }
    }

    /**
     * Fills targetId and unit_id from the download task's extra JSON when either is missing, and
     * only when both keys are present there. It also copies jump_from and channel_type into
     * courseInfo's extra data; a JSONException while reading those skips them but the ids are
     * still applied.
     */
    private void getDownloadInfo() {
        String targetId = studyProgressInfo.getTargetId();
        String unitId = (String) resource.getExData().get("unit_id");
        if (null == targetId || null == unitId) {
            JSONObject downloadExtraJson = getDownloadExtraJson();
            if (null == downloadExtraJson || null == courseInfo
                    || downloadExtraJson.isNull("targetId") || downloadExtraJson.isNull("unit_id")) {
                return;
            } else {
                if (null == courseInfo.getExData()) {
                    courseInfo.setExData(new ExtendData());
                }
                try {
                    courseInfo.getExData().put("jump_from", downloadExtraJson.getInt("jump_from"));
                    courseInfo.getExData().put("channel_type", downloadExtraJson.getString("channel_type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                targetId = downloadExtraJson.optString("targetId");
                unitId = downloadExtraJson.optString("unit_id");
                studyProgressInfo.setTargetId(targetId);
                resource.getExData().put("unit_id", unitId);
            }
        }
    }

    /**
     * Derived by TargetIdUtil from courseInfo and the hosting activity.
     */
    private String getTargetType() {
        return TargetIdUtil.getTargetType(courseInfo, getActivity());
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        Logger.d(TAG, "onVideoFinish()");
        StudyPluginLogger.d("onVideoFinish report");
        // Closes the segment at the full video length, then stops the timer.
        reportCurProgress(getLength());
        stopCount();
    }

    @Override
    public boolean onBeforeVideoSeek(long seekTo) {
        Logger.d(TAG, "onBeforeVideoSeek()");
        // Closes the segment at the pre-seek time so the watched part is kept. onVideoSeek then
        // opens a new segment at the seek target, so the skipped span is never reported.
        if (mProgressResult != null && mProgressResult.getReportInterval() > 0) {
            StudyPluginLogger.d("onBeforeVideoSeek report");
            reportCurProgress(getVideoPlayer().getTime());
        }
        return false;
    }

    @Override
    public void onVideoSeek(long seekTo) {
        Logger.d(TAG, "onVideoSeek()");
        setVideoStart(seekTo);
    }

    @Override
    public boolean onBeforeVideoPause() {
        // Captures the video length before any pause report.
        setMaxSize();
        return super.onBeforeVideoPause();
    }

    @Override
    public void onAppStart() {
        Logger.d(TAG, "onAppStart()");
        super.onAppStart();

        // Restores the resource and course passed in the player arguments; targetId is read from
        // the resource's extra data only when courseInfo is present.
        Bundle bundle = getVideoPlayer().getArguments();
        userId = BaseEleDataManager.getUserId();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
            if (courseInfo != null) {
                targetId = (String) resource.getExData().get("targetId");
            }
        }

        // Looks up saved StudyProgress rows for this user, target, course, catalog and resource
        // through ActiveAndroid. Integer.valueOf throws NumberFormatException on a non-numeric
        // resource id. Any rows found are queued and posted right away.
        ProviderCriteria pc = ProviderCriteriaFactory.createStudyProgressCriteria(String.valueOf(userId), String.valueOf(targetId), courseInfo.getCourseId(), resource.getCatalogId(), Integer.valueOf(resource.getResourceId()));
        List<StudyProgress> progressesList = new Select().from(StudyProgress.class).where(pc.getWhereClause(), pc.getWhereParams()).execute();
        if (progressesList != null && !progressesList.isEmpty()) {
            studyProgressInfoList.addAll(progressesList);
            reportVideo();
        }
    }

    @Override
    public void onAppDestroy() {
        // Stops the timer first so no tick fires during teardown, then closes the segment at the
        // video's last position and flushes the pending list.
        stopCount();
        if (getVideo() != null) {
            Logger.d(TAG, "onAppDestroy()", "Video last position: " + getVideo().getLastPosition());
            StudyPluginLogger.d("onAppDestroy report");
            reportCurProgress(getVideo().getLastPosition());
            reportVideo();
            stopCount();
        }
    }


    /**
     * Drops invalid pending segments, then posts the rest as one batch.
     */
    private void reportVideo() {
        filterWatchInfo(studyProgressInfoList);
        postStudyProgressList();
    }

    /**
     * Sets maxSize only while it is 0 or negative, so the first positive length is kept for the
     * rest of the session.
     */
    private void setMaxSize() {
        if (0 >= maxSize) {
            maxSize = getLength();
            Logger.d(TAG, "setMaxSize()", "maxSize = " + maxSize);
        }
    }

    /**
     * Target and unit ids are checked on the first entry only. When missing they are taken from
     * the download extra JSON, and if they cannot be found the method returns and the list stays
     * queued.
     */
    private void postStudyProgressList() {
        if (studyProgressInfoList == null || studyProgressInfoList.size() == 0) return;
        StudyProgress unitData = studyProgressInfoList.get(0);
        String targetId = unitData.getTargetId();
        String unitId = (String) resource.getExData().get("unit_id");
        if (null == targetId || null == unitId) {
            JSONObject downloadExtraJson = getDownloadExtraJson();
            if (null == downloadExtraJson || downloadExtraJson.isNull("targetId") || downloadExtraJson.isNull("unit_id")) {
                return;
            } else {
                targetId = downloadExtraJson.optString("targetId");
                unitId = downloadExtraJson.optString("unit_id");
                unitData.setTargetId(targetId);
                resource.getExData().put("unit_id", unitId);
            }
        }

        // Adds each entry's progress space to the session total and logs the entry before the
        // upload.
        for (StudyProgress studyProgress : studyProgressInfoList) {
            allProgressSpace += studyProgress.getProgressSpace();
            LogUtil.outputLog("准备上报视频进度:" + studyProgress.getLogStr());
        }

        // The batch upload runs on a new thread. Entries it hands back through OnProgressEnd are
        // appended to the pending list, so a later reportVideo sends them again.
        new Thread(new MultiStudyProgressUploadTask(studyProgressInfoList, resource, mDataLayer, new MultiStudyProgressUploadTask.OnProgressEnd() {
            @Override
            public void OnProgressEnd(List<StudyProgress> returnList) {
                studyProgressInfoList.addAll(returnList);
            }
        })).start();
        studyProgressInfoList.clear();
    }

    /**
     * Opens a new segment for the current user, target, course, catalog and resource, with the
     * video length. It starts at time milliseconds truncated to whole seconds, e.g. 42750 gives
     * 42.
     */
    private void setVideoStart(long time) {
        String resourceCatalogId = resource.getCatalogId();
        studyProgressInfo = new StudyProgress(
                "" + userId,
                "" + targetId,
                courseInfo.getCourseId(),
                resourceCatalogId,
                Integer.valueOf(resource.getResourceId()),
                ResourceType.VIDEO.getResLevel(),
                getLength()
        );

        studyProgressInfo.setStartPlayPosition((int) (time / 1000));
        Logger.v(TAG, "setVideoStart()", "Video start position = " + studyProgressInfo.getStartPlayPosition() + ", max = " + maxSize);

    }

    /**
     * Keeps a segment only if its end is not before its start and, when maxSize is known, its end
     * in milliseconds does not exceed maxSize. Example: with maxSize 600000, an end of 601 gives
     * 601000 > 600000, so the segment is removed and logged.
     */
    private void filterWatchInfo(List<StudyProgress> studyProgressInfoList) {
        Iterator<StudyProgress> iterator = studyProgressInfoList.iterator();
        while (iterator.hasNext()) {
            StudyProgress studyProgressInfo = iterator.next();
            if ((maxSize <= 0 || studyProgressInfo.getCurPlayPosition() * 1000L <= maxSize)
                    && studyProgressInfo.getCurPlayPosition() >= studyProgressInfo.getStartPlayPosition()) {
                continue;
            }
            iterator.remove();
            Logger.e(TAG, "filterWatchInfo()", "Video start position = " + studyProgressInfo.getStartPlayPosition() + ", pause position = " + studyProgressInfo.getCurPlayPosition() + ", max = " + maxSize);

        }
    }

    /**
     * Reads the download task id from the player arguments (0 when absent) and parses the first
     * repository's extra data as JSON. It returns null when there is no task or the data does not
     * parse.
     */
    private JSONObject getDownloadExtraJson() {
        JSONObject downloadExtraJson = null;
        long taskId = getVideoPlayer().getArguments().getLong("repoExtraDataDownloadTaskId", 0);
        DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
        if (null != downloadTask) {
            List<ResourceRepository> resourceRepositorys = downloadTask.getRepositories();
            String extra = resourceRepositorys.get(0).getExtraData();
            try {
                downloadExtraJson = new JSONObject(extra);
            } catch (JSONException e) {
                Logger.e(e, TAG, "getDownloadExtraJson()", "JSONException occurs.");
            }
        }
        return downloadExtraJson;
    }
}
