/*
 * Uploads a batch of video and audio study-progress entries in one form POST and keeps only the
 * entries the server did not confirm. run() takes the target and course ids from the first entry,
 * builds one URL-encoded "urls=" field per entry, and sends them together. The response is matched
 * to entries by position: confirmed entries are deleted and removed, and any that remain go to the
 * OnProgressEnd callback. encrypt() builds the per-entry vs check value from the resource id, the
 * unit id and the two play positions.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.video.tools.LogUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import rx.functions.Action1;

/**
 * 视频、音频播放过程中学习进度上报Task
 */
@Deprecated
public class MultiStudyProgressUploadTask implements Runnable {

    /**
     * Called with the entries still unconfirmed, after a partly failed response or a request
     * error; it is not called when every entry succeeds.
     */
    public interface OnProgressEnd {
        void OnProgressEnd(List<StudyProgress> studyProgressInfo);
    }

    /**
     * The task's own list of the caller's entries, so removing confirmed ones leaves the caller's
     * list as it was.
     */
    private List<StudyProgress> mStudyProgressInfoList = new ArrayList<>();
    private PlatformResource mResource;
    public static final String TAG = MultiStudyProgressUploadTask.class.getSimpleName();
    public ElearningDataLayer mDataLayer;
    private OnProgressEnd onProgressEnd;

    public MultiStudyProgressUploadTask(List<StudyProgress> studyProgressInfoList, PlatformResource resource,
                                        ElearningDataLayer elearningDataLayer, OnProgressEnd onProgressEnd) {

        for (StudyProgress studyProgress : studyProgressInfoList) {
            mStudyProgressInfoList.add(studyProgress);
        }
        mResource = resource;
        this.mDataLayer = elearningDataLayer;
        this.onProgressEnd = onProgressEnd;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        try {

            // The first entry supplies targetId and courseId for the whole batch; an empty list
            // throws here and the outer catch logs it, so nothing is sent.
            StudyProgress mainStudyProgress = mStudyProgressInfoList.get(0);

            String targetId = mainStudyProgress.getTargetId();
            String courseId = mainStudyProgress.getCourseId();
            // The unit id comes from the resource's extra-data map under "unit_id" and is cast to
            // String.
            String unitId = (String) mResource.getExData().get("unit_id");
            String projectId = ElearningDataModule.PLATFORM.getProjectId();

            StringBuilder stringBuilder = new StringBuilder();
            String url = "/course/videostat?videoId=%1$s&vs=%2$s&targetId=%3$s&courseId=%4$s&projectId=%5$s";
            String taskUrl = "/course/videostat?videoId=%1$s&vs=%2$s&targetId=%3$s&courseId=%4$s&projectId=%5$s&taskId=%6$s";

            //依据是否有任务标识符，区别请求地址
            String taskId = null;

            int i = 0;
            // size is the last index, so "&" goes only between fields, giving urls=<e1>&urls=<e2>.
            int size = mStudyProgressInfoList.size() - 1;
            for (StudyProgress studyProgress : mStudyProgressInfoList) {
                // Each entry is saved before the request, and delete() runs only on entries the
                // server confirms.
                studyProgress.save();

                stringBuilder.append("urls=");
                String baseResourceId = studyProgress.getBaseResourceId() + "";
                String startPlayPosition = studyProgress.getStartPlayPosition() + "";
                String curPlayPosition = studyProgress.getCurPlayPosition() + "";

                String vs = encrypt(
                        baseResourceId,
                        unitId,
                        startPlayPosition,
                        curPlayPosition);
                try {
                    if (!StringUtils.isEmpty(taskId)) {
                        stringBuilder.append(URLEncoder.encode(String.format(taskUrl, baseResourceId, vs, targetId, courseId, projectId, taskId), "UTF-8"));
                    } else {
                        // The whole formatted URL is encoded so its own "?" and "&" do not split
                        // the form body.
                        stringBuilder.append(URLEncoder.encode(String.format(url, baseResourceId, vs, targetId, courseId, projectId), "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger.e(e, TAG, "run()", "UnsupportedEncodingException occurs.");
                }

                if (i < size) {
                    stringBuilder.append("&");
                }
                i++;
            }

            String params = stringBuilder.toString();

            TypedInput data = null;
            // The form body is sent as UTF-8 bytes with the form content type.
            data = new TypedByteArray(
                    "application/x-www-form-urlencoded",
                    params.getBytes("UTF-8")
            );

            mDataLayer.getCourseService().postMultiVideoProgress(ElearningDataModule.PLATFORM.getProjectId(), data).subscribe(new Action1<List<ProgressResult>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(List<ProgressResult> progressResults) {
                    // j only advances when nothing was removed. For results [ok, fail, ok] and
                    // list [A,B,C]: A is removed and j stays 0; B fails and j becomes 1; C, now at
                    // index 1, is removed, leaving [B].
                    for (int i = 0, j = 0; i < progressResults.size(); i++) {
                        ProgressResult progressResult = progressResults.get(i);
                        if (progressResult.isSuccess()) {
                            LogUtil.outputLog("上报视频进度成功:" + mStudyProgressInfoList.get(j).getLogStr());

                            mStudyProgressInfoList.get(j).delete();
                            mStudyProgressInfoList.remove(j);
                            j--;
                        }
                        j++;
                    }
                    if (onProgressEnd != null) {
                        if (!mStudyProgressInfoList.isEmpty()) {
                            for (StudyProgress studyProgress : mStudyProgressInfoList) {
                                LogUtil.outputLog("上报视频进度服务端返回失败:" + studyProgress.getLogStr());
                            }
                            onProgressEnd.OnProgressEnd(mStudyProgressInfoList);
                        }
                    }
                    // Posted after every response, even when no entry succeeded.
                    EventBus.postEventSticky("eOnRefreshResource");
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                    // Nothing was removed on this path, so the callback gets every entry, and no
                    // refresh event is posted.
                    if (onProgressEnd != null) {
                        if (!mStudyProgressInfoList.isEmpty()) {
                            onProgressEnd.OnProgressEnd(mStudyProgressInfoList);
                            LogUtil.outputLog("上报视频进度失败异常信息:" + throwable.getMessage());
                            for (StudyProgress studyProgress : mStudyProgressInfoList) {
                                LogUtil.outputLog("上报视频进度失败:" + studyProgress.getLogStr());
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            Logger.e(e, TAG, "run()", "Exception occurs.");
        }
    }

    /**
     * 视频，文档播放进度上报校验参数
     */
    private String encrypt(String baseResourceId, String courseId, String startPlayPosition, String curPlayPosition) {
        // Example: ids "12" and "34" with positions "5" and "60" give "v12u34i5c60"; 12+34+5+60 =
        // 111, whose last digit "1" is appended, giving "v12u34i5c601".
        StringBuilder sb = new StringBuilder();
        sb.append("v").append(baseResourceId).append("u").append(courseId).append("i").append(startPlayPosition).append("c")
                .append(curPlayPosition);
        // parseInt throws on any non-numeric or out-of-range part; the exception reaches run()'s
        // catch, which stops the whole batch.
        String lastStr = String.valueOf(Integer.parseInt(baseResourceId) + Integer.parseInt(courseId) +
                Integer.parseInt(String.valueOf(startPlayPosition)) + Integer.parseInt(String.valueOf(curPlayPosition)));
        // Only the last character of the sum is kept, so a one-digit sum such as 7 stays "7".
        if (lastStr.length() > 1) {
            lastStr = lastStr.substring(lastStr.length() - 1, lastStr.length());
        }
        sb.append(lastStr);

        return sb.toString();
    }

}
