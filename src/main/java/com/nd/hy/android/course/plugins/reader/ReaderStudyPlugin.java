/*
 * Records how long a reader stays on each document page and uploads those spans as study progress.
 * Page-change callbacks open and close one record per page, and a 30-second handler on the UI
 * thread cuts the open record into pieces. Each closed record goes into a shared list, which a
 * background task drains once a second, sending every record to the document or NDR-document
 * progress store. The same page callbacks also refuse moves past the allowed page when skipping is
 * forbidden or an experience page limit applies. onAppStart must run first, since it creates the
 * list, the timer and the upload task.
 */
package com.nd.hy.android.course.plugins.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.course.data.StudyProgress;
import com.nd.hy.android.course.model.ReadStudyProgressRecord;
import com.nd.hy.android.course.utils.ExperienceUtil;
import com.nd.hy.android.course.utils.MethodBridgeUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.course.utils.UploadProgressUtil;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress;
import com.nd.hy.android.elearning.course.data.store.UploadDocProgressStore;
import com.nd.hy.android.elearning.course.data.store.UploadNdrDocProgressStore;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 文档阅读进度计算插件
 */
public class ReaderStudyPlugin extends ReaderPlugin {

    private PlatformResource resource;
    private PlatformCourseInfo courseInfo;
    private DocumentResource documentResource;
    private boolean isSkippable;
    /**
     * Highest page the reader may reach when skipping is off; onBeforePageChanged raises it to
     * each accepted target page.
     */
    private int skippablePost;
    private int startTime;
    private boolean isExperience;
    /**
     * Page limit in experience mode; null means no limit is checked.
     */
    private Integer expLength;
    private boolean isReaderPlay;
    /**
     * Static, so one upload loop is shared by every instance; the loop clears this field when it
     * ends, which lets resetTask start a new one.
     */
    private static UploadProgressTask readUploadTask;
    private ProgressTimerHandler handler;
    private ArrayList<ReadStudyProgressRecord> readStudyProgressRecordList;
    /**
     * The record for the page now shown; it is null until the first page change and stays null in
     * experience mode.
     */
    private ReadStudyProgressRecord readStudyProgressRecord;
    /**
     * Milliseconds between timer ticks, which is the longest time slice one record can cover.
     */
    private static final int delayTime = 30 * 1000;

    public ReaderStudyPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        // Empty placeholders until onAppStart reads the real ones from the player arguments.
        resource = new PlatformResource();
        courseInfo = new PlatformCourseInfo();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // Only the first start creates a timer; a later start keeps the one already running.
        if (null == handler) {
            handler = new ProgressTimerHandler();
            handler.sendEmptyMessageDelayed(0, delayTime);
        }
        // Runs after isReaderPlay is set and the list is created, so the loop never sees a null
        // list or ends before reading has begun.
        isReaderPlay = true;
        readStudyProgressRecordList = new ArrayList<ReadStudyProgressRecord>();
        resetTask();
        // 获取资源信息
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            // Keys are the simple class names; if a key is absent, getSerializable gives null and
            // the field becomes null.
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class
                    .getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class
                    .getSimpleName());
        }
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        // 获取文档ID
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            documentResource = (DocumentResource) bundle.getSerializable("repoExtraDataDocument");
            // Without a document resource, skipping is allowed and the experience state is never
            // set up, so isExperience stays false.
            if (documentResource != null) {
                isSkippable = documentResource.isSkippable();
                skippablePost = documentResource.getSkippablePost();
                initExperienceState();
            } else {
                isSkippable = true;
            }
        }
    }

    @Override
    public void onAppDestroy() {
        isReaderPlay = false;
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        // Closes the open page span at the current second and queues it; with isReaderPlay now
        // false, the upload loop exits once the queue is empty.
        if (readStudyProgressRecord != null) {
            int time = (int) (System.currentTimeMillis() / 1000);
            readStudyProgressRecord.setEndTime(time);
            addRecord(readStudyProgressRecord);
            readStudyProgressRecord = null;
        }
        super.onAppDestroy();
    }

    @Override
    public void onAfterPageChanged(int toPage) {
        // In experience mode no record is opened, so nothing is timed or uploaded.
        if (!isExperience) {
            startTime = (int) (System.currentTimeMillis() / 1000);
            String userId = UCManagerUtil.getUserId();
            String courseId = courseInfo.getCourseId();
            String resourceId = resource.getResourceId();
            // Positions are span edges one page apart: arriving at page 3 records 2 to 3.
            int startPosition = (toPage - 1);
            readStudyProgressRecord = new ReadStudyProgressRecord();
            readStudyProgressRecord.setStartTime(startTime);
            readStudyProgressRecord.setUserId(userId);
            readStudyProgressRecord.setCourseId(courseId);
            readStudyProgressRecord.setResourceId(resourceId);
            readStudyProgressRecord.setStartPosition(startPosition);
            readStudyProgressRecord.setEndPosition(toPage);
        }
    }

    @Override
    public boolean onBeforePageChanged(int fromPage, int toPage) {
        // Returns true when the target lies past a limit. With an experience length of 5, toPage 6
        // is refused. With skipping off and skippablePost 3, toPage 5 is refused (3 < 4), but
        // toPage 4 passes.
        if (((isExperience && null != expLength && expLength < toPage)) ||
                ((!isSkippable && skippablePost < (toPage - 1)))) {
            return true;
        } else {
            // An accepted move extends the limit, so after page 4 is reached the next page becomes
            // reachable.
            if (toPage > skippablePost) {
                skippablePost = toPage;
            }
            // Closes the span of the page being left; onAfterPageChanged opens the next one.
            if (readStudyProgressRecord != null) {
                int time = (int) (System.currentTimeMillis() / 1000);
                readStudyProgressRecord.setEndTime(time);
                addRecord(readStudyProgressRecord);
                readStudyProgressRecord = null;
            }
            return false;
        }
    }

    /**
     * 开启异步线程上传
     */
    private void resetTask() {
        // Starts the loop only when none is running, even across plugin instances.
        if (readUploadTask == null) {
            readUploadTask = new UploadProgressTask();
            readUploadTask.execute();
        }
    }

    /**
     * These three helpers lock on the plugin, so the UI thread and the upload thread do not change
     * the list at the same time through them.
     */
    private synchronized void addRecord(ReadStudyProgressRecord record) {
        readStudyProgressRecordList.add(record);
    }

    private synchronized boolean hasPendingRecords() {
        return !readStudyProgressRecordList.isEmpty();
    }

    private synchronized ReadStudyProgressRecord pollRecord() {
        // Takes the oldest record, so records upload in the order they were queued.
        return readStudyProgressRecordList.isEmpty() ? null : readStudyProgressRecordList.remove(0);
    }

    private class UploadProgressTask extends SafeAsyncTask {
        @Override
        public Object call() throws Exception {
            // Runs until reading has stopped and the queue is drained, checking once a second. The
            // list is shared with the UI thread and accessed only through synchronized helpers.
            while (hasPendingRecords() || isReaderPlay) {
                final ReadStudyProgressRecord uploadProgressRecord = pollRecord();
                if (uploadProgressRecord != null) {
                    // Each record becomes a one-entry progress list, which UploadProgressUtil
                    // turns into the payload's progress data.
                    List<StudyProgress> studyProgressList = new ArrayList<>();
                    StudyProgress studyProgress = new StudyProgress();
                    studyProgress.setStartPosition(uploadProgressRecord.getStartPosition());
                    studyProgress.setEndPosition(uploadProgressRecord.getEndPosition());
                    studyProgress.setStartTime(uploadProgressRecord.getStartTime());
                    studyProgress.setEndTime(uploadProgressRecord.getEndTime());
                    studyProgressList.add(studyProgress);
                    CourseDocProgress uploadDocProgress = new CourseDocProgress();
                    uploadDocProgress.setUserId(uploadProgressRecord.getUserId());
                    uploadDocProgress.setCourseId(uploadProgressRecord.getCourseId());
                    uploadDocProgress.setDocId(uploadProgressRecord.getResourceId());
                    uploadDocProgress.setProgressData(UploadProgressUtil.getProgressData(studyProgressList));

                    getObservableString(uploadDocProgress)
                            .subscribe(new Action1<String>() {
                                           @Override
                                           public void call(String docProgressInfo) {
                                               // On success the course view is asked to refresh.
                                               handleResult(docProgressInfo);
                                           }

                                           private void handleResult(String docProgressInfo) {
                                               MethodBridgeUtil.refreshAfterProgress();
                                           }
                                       },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            handleError(throwable);
                                        }

                                        private void handleError(Throwable throwable) {
                                            // A failed upload is put back at the end of the queue
                                            // while reading continues, so it is retried later;
                                            // after destroy it is dropped.
                                            if (isReaderPlay) {
                                                addRecord(uploadProgressRecord);
                                            }
                                        }
                                    }
                            );
                }
                Thread.sleep(1000);
            }
            // Clearing the static reference lets the next onAppStart start a fresh loop.
            readUploadTask = null;
            return null;
        }
    }

    /**
     * 初始化体验参数设置
     */
    private void initExperienceState() {
        // The experience flag and the page limit both come from the config built from the resource
        // and the course info.
        CourseCatalog.ExperienceConfig experienceConfig = ExperienceUtil.getExperienceConfig(resource, courseInfo);
        isExperience = ExperienceUtil.isCanExperience(experienceConfig);
        expLength = ExperienceUtil.getExpLength(experienceConfig);
    }

    /**
     * 向服务器发送网络请求
     *
     * @param uploadDocProgress 上传的数据源
     * @return docProgressInfo
     */
    private Observable<String> getObservableString(CourseDocProgress uploadDocProgress) {
        // Any other type, or a null resource, yields a null result, which still reaches the
        // success callback and triggers a refresh.
        if (resource != null) {
            ResourceType resourceType = resource.getType();
            if (resourceType == ResourceType.DOCUMENT) {
                return UploadDocProgressStore.get(uploadDocProgress).network();
            } else if (resourceType == ResourceType.NDR_DOCUMENT) {
                return UploadNdrDocProgressStore.get(uploadDocProgress).network();
            }
        }
        return Observable.just(null);
    }

    /**
     * 通过handler进行计时并实现每30秒钟添加一条记录功能
     */
    private class ProgressTimerHandler extends Handler {
        /**
         * Set false by stop, so a message that is already queued does nothing.
         */
        private boolean running = true;

        public void stop() {
            running = false;
        }

        public ProgressTimerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (running) {
                // 销毁后会把handler置空，所以要做非空处理
                if (handler == null || !isReaderPlay) {
                    return;
                }

                // Cuts the open span at this tick: the record is queued and replaced by a copy
                // with the same pages that starts at this second. A page read for 75 s therefore
                // ends up as several records, none of them longer than 30 s.
                if (readStudyProgressRecord != null) {
                    int time = (int) (System.currentTimeMillis() / 1000);
                    readStudyProgressRecord.setEndTime(time);
                    addRecord(readStudyProgressRecord);
                    ReadStudyProgressRecord tempProgressRecord = new ReadStudyProgressRecord();
                    tempProgressRecord.setStartTime(time);
                    tempProgressRecord.setUserId(readStudyProgressRecord.getUserId());
                    tempProgressRecord.setCourseId(readStudyProgressRecord.getCourseId());
                    tempProgressRecord.setResourceId(readStudyProgressRecord.getResourceId());
                    tempProgressRecord.setStartPosition(readStudyProgressRecord.getStartPosition());
                    tempProgressRecord.setEndPosition(readStudyProgressRecord.getEndPosition());
                    readStudyProgressRecord = tempProgressRecord;
                }

                // Reschedules itself, so ticks continue every 30 s until stop or destroy.
                handler.sendEmptyMessageDelayed(0, delayTime);
            }
        }

    }
}
