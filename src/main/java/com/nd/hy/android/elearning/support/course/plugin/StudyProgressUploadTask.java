/*
 * Uploads one watched segment to the course service and routes the server's answer to a listener.
 * call() runs in the background and builds the request, with the resource id, unit id, start and
 * end packed into a check string. onSuccess then picks cancel, success or failure from the result,
 * and onException treats any thrown error as a failure.
 */
package com.nd.hy.android.elearning.support.course.plugin;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.elearning.util.TargetIdUtil;

public class StudyProgressUploadTask extends SafeAsyncTask<ProgressResultV2> {

    private StudyProgress studyProgress;
    private String unitId;

    private ElearningDataLayer dataLayer;
    private OnProgressUploadListener listener;

    private String targetType;

    public StudyProgressUploadTask(ElearningDataLayer dataLayer, StudyProgress studyProgress,
                                   String unitId, String targetType, OnProgressUploadListener listener) {
        this.studyProgress = studyProgress;
        this.unitId = unitId;
        this.listener = listener;
        this.dataLayer = dataLayer;
        this.targetType = targetType;
    }

    @Override
    public ProgressResultV2 call() throws Exception {
        // With no segment, call() returns null; onSuccess counts that as a failure but cannot
        // report it, because studyProgress is null.
        if (null == studyProgress) {
            return null;
        }
        String resId = String.valueOf(studyProgress.getBaseResourceId());
        String startPos = String.valueOf(studyProgress.getStartPlayPosition());
        String endPos = String.valueOf(studyProgress.getCurPlayPosition());

        return dataLayer.getCourseService().uploadStudyProgress(ElearningDataModule.PLATFORM.getProjectId(),
                getTargetId(),
                studyProgress.getCourseId(), resId,
                encrypt(resId, unitId, startPos, endPos), "0", targetType);
    }

    private String getTargetId() {
        return TargetIdUtil.getTargetId(targetType, studyProgress.getTargetId());
    }

    /**
     * The second parameter receives the unit id. The method builds "v"+resId+"u"+unit
     * id+"i"+start+"c"+end and appends the last digit of the numbers' sum. Example: resId 12, unit
     * 3, start 10 and end 40 give "v12u3i10c40", the sum 65 adds "5", and the result is
     * "v12u3i10c405". A null or non-numeric part makes parseInt throw, so the upload ends in
     * onException.
     */
    private String encrypt(String resId, String courseId, String startPosition, String pausePosition) {
        StringBuilder sb = new StringBuilder();
        sb.append("v").append(resId)
                .append("u").append(courseId)
                .append("i").append(startPosition)
                .append("c").append(pausePosition);

        int sum = Integer.parseInt(resId) + Integer.parseInt(courseId) + Integer.parseInt(String.valueOf(startPosition)) + Integer.parseInt(String.valueOf(pausePosition));
        String code = String.valueOf(sum);
        if (code.length() > 1) {
            code = code.substring(code.length() - 1, code.length());
        }

        sb.append(code);
        return sb.toString();
    }

    @Override
    protected void onSuccess(ProgressResultV2 progressResultV2) throws Exception {
        // Order matters: a reportStatus of 0 means cancel even if the result also reports success,
        // and a null or unsuccessful result counts as a failure.
        if(null != progressResultV2 && progressResultV2.getReportStatus() == 0){
            if (null != listener) {
                listener.cancleUploadTask(progressResultV2);
            }
        }else if (null != progressResultV2 && progressResultV2.isSuccess()) {
            if (null != listener) {
                listener.onSuccess(progressResultV2);
            }
        } else {
            if (null != listener && null != studyProgress) {
                listener.onFail(studyProgress);
            }
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        if (null != listener && null != studyProgress) {
            listener.onFail(studyProgress);
        }
    }

    public interface OnProgressUploadListener {

        void onSuccess(ProgressResultV2 progressResult);

        void onFail(StudyProgress studyProgress);

        void cancleUploadTask(ProgressResultV2 progressResult);
    }

}
