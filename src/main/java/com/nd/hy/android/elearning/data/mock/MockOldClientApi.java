/*
 * Serves as a mock OldClientApi backed by a bundled JSON asset. The constructor reads
 * "mock/old_data.json" from the app's assets and has Jackson map it into a MockOldData, which is
 * kept in mData. The interface methods below take no part in that load: each one returns null,
 * without building an Observable and without reading mData or its arguments. BaseMockData supplies
 * buildResult, which the private buildBizResult helpers delegate to.
 */
package com.nd.hy.android.elearning.data.mock;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.VideoInfoWrapper;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamQuestion;
import com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseStatusEntry;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import rx.Observable;

public class MockOldClientApi extends BaseMockData implements OldClientApi {

    /**
     * Holds the parsed asset, whose only shown content is the catalog list under "catalog_all"; it
     * stays null if the constructor's read or parse throws.
     */
    private MockOldData mData;

    public MockOldClientApi(Context context) {
        // Declared outside the try so the finally block can close it; it is still null there if
        // open() itself failed.
        InputStream i = null;

        try {
            // The path is relative to the APK's assets folder, so the file must ship under
            // assets/mock.
            i = context.getAssets().open("mock/old_data.json");
            // The whole stream is read into one String before parsing, so the full mock file is
            // held in memory at once.
            String json = IOUtils.readToString(i);

            // Jackson's parse and mapping exceptions are subclasses of IOException, so malformed
            // JSON is handled by the same catch as a missing asset.
            mData = ObjectMapperUtils.getMapperInstance().readValue(json, MockOldData.class);
        } catch (IOException e) {
            // The failure is only printed: construction still completes, leaving mData null
            // instead of propagating the error to the caller.
            e.printStackTrace();
        } finally {
            // Runs on both the success and the failure paths, so the asset stream is released even
            // when parsing throws.
            IOUtils.silentlyClose(i);
        }
        // Boolean.FALSE unboxes to false, so the body never executes; the block only names
        // Hack.class inside the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns whatever buildResult in BaseMockData builds from data; the clazz argument is not
     * consulted, so the result does not depend on it.
     */
    private static <T> Observable<T> buildBizResult(T data, Class<T> clazz) {
        return buildResult(data);
    }

    /**
     * Same as the Class overload: javaType is ignored and only data reaches buildResult.
     */
    private static <T> Observable<T> buildBizResult(T data, JavaType javaType) {
        return buildResult(data);
    }

    /**
     * Returns null instead of an Observable, so a caller gets nothing to subscribe to; the catalog
     * list loaded into mData is not read here.
     */
    @Override
    public Observable<List<Catalog>> getCatalogAll(String projectId,
                                                   String targetId,
                                                   String courseId,
                                                   int videoType,
                                                   int videoQuality,
                                                   int documentType,
                                                   int depth) {
        return null;
    }

    @Override
    public Observable<ProgressResult> postDocProgress(String projectId,
                                                      String targetId,
                                                      String courseId,
                                                      String documentId,
                                                      String taskId,
                                                      Integer seconds) {
        return null;
    }

    /**
     * The TypedInput request body is not read, so nothing from params reaches the result.
     */
    @Override
    public Observable<List<ProgressResult>> postMultiVideoProgress(String projectId, TypedInput params) {
        return null;
    }

    @Override
    public Observable<ProgressResult> addUserLoginLog(String projectId,
                                                      String targetId,
                                                      String terminalType,
                                                      String systemInfo,
                                                      String appInfo) {
        return null;
    }

    @Override
    public Observable<RegFieldsResult> getRegFields(String projectId, int trainId) {
        return null;
    }

    @Override
    public Observable<List<DeptType>> getDepartmentTypeTree(String projectId) {
        return null;
    }

    @Override
    public Observable<LastEnrollInfoResult> getUserFieldsInfo(String projectId, int trainId) {
        return null;
    }

    @Override
    public Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String projectId,
                                                                   int trainId,
                                                                   EnrollSavemodel enrollmodel) {
        return null;
    }

    @Override
    public Observable<AreaInfoResult> getAreaInfo() {
        return null;
    }

    @Override
    public Observable<AreaInfoVersionResult> getAreaInfoVersion() {
        return null;
    }

    @Override
    public Observable<EleExerciseResult> getUserLastExerciseResult(String projectId, String targetId, String courseId, String unitId, int type) {
        return null;
    }

    @Override
    public Observable<EleExerciseBestResult> getUserBestExerciseResult(String projectId, String targetId, String courseId, String unitId, int type) {
        return null;
    }

    /**
     * Returns null for every combination of arguments, including whether isStart is null, true or
     * false.
     */
    @Override
    public Observable<EleExercisePaper> getExercisePaper(String projectId, String targetId, String courseId, String unitId, int type, Boolean isStart) {
        return null;
    }

    @Override
    public Observable<List<EleExerciseQuestion>> getExerciseQuestions(String projectId, String targetId, String courseId, List<Integer> qids) {
        return null;
    }

    @Override
    public Observable<List<EleExerciseQuestion>> getVideoQuestions(String projectId, String targetId, String courseId, List<Integer> qids) {
        return null;
    }

    /**
     * Neither the byte payload nor limitOffline changes the outcome; the method returns null.
     */
    @Override
    public Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveExerciseAnswers(String projectId, String targetId, String courseId, String serialId, TypedByteArray jsonResultArray, boolean limitOffline) {
        return null;
    }

    @Override
    public Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveVideoExerciseAnswers(String projectId, String targetId, String courseId, TypedByteArray jsonResultArray) {
        return null;
    }

    @Override
    public Observable<EleExerciseStatusEntry> finishExercise(String projectId, String targetId, String courseId, String serialId, String taskId) {
        return null;
    }

    @Override
    public Observable<List<EleExamInfo>> getExamInfoList(String appId, String targetId) {
        return null;
    }

    @Override
    public Observable<EleOfflineExamInfo> getOfflineExamInfo(String appId, String targetId, int unitId, int examId, int targetExamId) {
        return null;
    }

    @Override
    public Observable<EleServerTime> getServerTime() {
        return null;
    }

    @Override
    public Observable<EleOnlineExamInfo> getOnlineExamInfo(String appId, String targetId, int unitId, int examId, int targetExamId) {
        return null;
    }

    @Override
    public Observable<EleExamPrePaperInfo> startExam(String appId, String targetId, int targetExamId, int unitId, int examId) {
        return null;
    }

    @Override
    public Observable<List<EleExamQuestion>> getQuestions(String appId, String targetId, int unitId, int examId, List<Integer> qids) {
        return null;
    }

    /**
     * The answer list is not inspected or stored, so passing null or an empty list gives the same
     * null return.
     */
    @Override
    public Observable<Boolean> saveAnswers(String appId, String targetId, int unitId, int examId, int paperId, List<EleExamAnswer> jsonResultList) {
        return null;
    }

    @Override
    public Observable<EleExamScoreInfo> finishExam(String appId, String targetId, int unitId, int examId, int targetExamId) {
        return null;
    }

    @Override
    public Observable<String> userCheck(String projectId, int type) {
        return null;
    }

    @Override
    public Observable<EleQAListFromCloud> fetchQAList(String projectId, String targetId, int quizType, int pageIndex, int pageSize, String targetType) {
        return null;
    }

    @Override
    public Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, String targetId, int courseId, int quizType, int pageIndex, int pageSize, String targetType) {
        return null;
    }

    @Override
    public Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId, int catalogId, String content, String targetType) {
        return null;
    }

    @Override
    public Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, int quizId, int pageIndex, int pageSize) {
        return null;
    }

    @Override
    public Observable<EleQAListFromCloud> fetchMyQAList(String projectId,
                                                      String targetId,
                                                      int courseId,
                                                      int pageIndex,
                                                      int pageSize,
                                                      String targetType) {
        return null;
    }

    @Override
    public Observable<EleQAPostReplyFeedback> postReply(String projectId, int quizId, String content) {
        return null;
    }

    @Override
    public Observable<EleQACommitFeedback> reviseQuestion(String projectId, int quizId, String content, boolean is_reply) {
        return null;
    }

    @Override
    public Observable<EleQACommitFeedback> deleteQuestion(String projectId, int quizId, boolean is_reply) {
        return null;
    }

    @Override
    public Observable<EleQACommitFeedback> reviseReply(String projectId, int commentId, String content, boolean is_reply) {
        return null;
    }

    @Override
    public Observable<EleQACommitFeedback> deleteReply(String projectId, int commentId, boolean is_reply) {
        return null;
    }

    @Override
    public Observable<EleFloatIconInfo> getFloatIconInfo(String projectId) {
        return null;
    }

    @Override
    public Observable<String> autoEnroll(String projectId, int trainId) {
        return null;
    }

    @Override
    public Observable<TargetIdItem> getChannelTargetId(String projectid, String channel) {
        return null;
    }

    /**
     * Returns null; no progress values from the arguments are kept or sent.
     */
    @Override
    public Observable<ProgressResultV2> uploadStudyProgress(String projectId, String targetId, String courseId, String videoId, String vs, String taskId, String targetType) {
        return null;
    }

    /**
     * Returns null rather than a wrapper, so callers receive no video URL from this mock.
     */
    @Override
    public Observable<VideoInfoWrapper> getVideoUrl(String projectId, String targetId, String courseId, String videoId) {
        return null;
    }
}
