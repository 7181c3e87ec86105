/*
 * Declares the Retrofit 1 contract for the e-learning backend: route templates as string
 * constants, request parameter names in Fields, and annotated methods that Retrofit turns into
 * HTTP calls returning RxJava Observables. Most routes start with a version prefix and a
 * {projectId} segment, and many add {targetId} and {courseId}; methods fill these from @Path
 * arguments named through Fields. Several constants hold identical routes, so question and reply
 * edits or deletes reach one endpoint and differ only by the isReply field. The stage-test flow
 * needs a set order: the start call returns only the paper outline, the question list is fetched
 * separately, then answers are saved in batch and the test is finished with the same serialId.
 */
package com.nd.hy.android.elearning.data.client;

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

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import rx.Observable;

public interface OldClientApi {

    class Fields {
        /**
         * Several names are aliases with equal values: TARGET_ID and TRAIN_ID are both "targetId",
         * so either fills {targetId}; DISABUSE_TYPE and QUIZ_TYPE are both "quizType"; PAGE_INDEX
         * equals DISABUSE_PAGE_INDEX, IS_REPLY equals DISABUSE_IS_REPLY, and TOKEN equals
         * ACCESS_TOKEN. DEPTH is "Depth" with a capital D and is sent with that spelling.
         */
        public static final String
                TOKEN = "accessToken",
                APP_INFO = "appInfo",
                TERMINAL_TYPE = "terminalType",
                SYSTEM_INFO = "systemInfo",
                PROJECT_ID = "projectId",
                TARGET_ID = "targetId",
                TRAIN_ID = "targetId",
                RESOURCE_IDS = "resourceIds",
                QUIZ_ID = "quizId",
                PAGE_INDEX = "pageIndex",
                PAGE_SIZE = "pageSize",
                COURSE_ID = "courseId",
                CATALOG_ID = "catalogId",
                DISABUSE_TYPE = "quizType",
                TARGET_TYPE = "targetType",
                ID = "id",
                IS_REPLY = "isReply",
                CONTENT = "content",
                DISABUSE_PAGE_INDEX = "pageIndex",
                DISABUSE_IS_REPLY = "isReply",
                QUIZ_TYPE = "quizType",
                EXAM_ID = "examId",
                TARGET_EXAM_ID = "targetExamId",
                PAPER_ID = "paperId",
                UNIT_ID = "unitId",
                DOCUMENT_ID = "documentId",
                SECONDS = "seconds",
                DOCUMENT_TYPE = "documentType",
                VIDEO_QUALITY = "videoQuality",
                VIDEO_TYPE = "videoType",
                TYPE = "type",
                TOP_COUNT = "topCount",
                RANK_TYPE = "rankType",
                FLOWER_COUNT = "flowerCount",
                DEPTH = "Depth",
                TASK_ID = "taskId",
                ACCESS_TOKEN = "accessToken";

        /**
         * Fields has only static constants, so an instance carries no state; the branch below
         * tests Boolean.FALSE, which unboxes to false.
         */
        public Fields() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    String TRAIN_INFO_PROTOCOL = "/v3/{projectId}/{targetId}/target/get";


    /**
     * The v3 form of the courselearninglist action; COURSE_PROGRESS below reaches the same action
     * under /v1 and /train/, and COURSE_PROGRESS_V5 under /v5, so the constant chosen decides
     * which server API version answers.
     */
    String COURSE_PROGRESS_PROTOCOL = "/v3/{projectId}/{targetId}/target/courselearninglist";

    /**
     * 添加用户登录日志
     */
    @GET(ADD_USER_LOGIN_LOG)
    Observable<ProgressResult> addUserLoginLog(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String courseId,
            @Query(Fields.TERMINAL_TYPE) String terminalType,
            @Query(Fields.SYSTEM_INFO) String systemInfo,
            @Query(Fields.APP_INFO) String appInfo);



    /**
     * 获取课程快捷浮窗的进度信息
     */
    String COURSE_PROGRESS = "/v1/{projectId}/{targetId}/train/courselearninglist";

    /**
     * 5.0站内课程学习进度
     */
    String COURSE_PROGRESS_V5 = "/v5/{projectId}/{targetId}/target/courselearninglist";

    /**
     * Used by addUserLoginLog above even though it is declared later; that compiles because the
     * value is a constant expression. The method binds its courseId argument to {targetId} through
     * Fields.TARGET_ID, and sends terminalType, systemInfo and appInfo as query parameters on a
     * GET.
     */
    String ADD_USER_LOGIN_LOG = "/v3/{projectId}/{targetId}/target/AddUserLoginLog";

    /**
     * The v3 exam list route; EXAM_INFO_LIST below is the v5 route that getExamInfoList uses, with
     * a different action name.
     */
    String EXAM_LIST_PROTOCOL = "/v3/{projectId}/{targetId}/target/examlist";

    /**
     * 项目获取目录
     *
     */
    String GET_CATALOG_ALL = "/v6/{projectId}/{targetId}/{courseId}/catalog/catalogall";


    /**
     * 根据类型获取学习资源信息
     *
     */
    String GET_VIDEO_URL = "/v3/{projectId}/{targetId}/{courseId}/course/getvideourl";



    /**
     * 获取发布的问答
     *
     */
    String FETCH_QA_LIST_V6 = "/v6/{projectId}/{targetId}/quiz/quizlist";

    /**
     * 获取提问回复的全部记录
     *
     */
    String FETCH_REPLY_LIST_V3 = "/v3/{projectId}/quiz/replylist";


    /**
     * 获取“我发起的问答”列表
     *
     */
    String FETCH_MY_QA_LIST_V6 = "/v6/{projectId}/{targetId}/quiz/myquizlist";

    /**
     * 获取视频题目列表
     *
     */
    String GET_VIDEO_QUESTION = "/v3/{projectId}/{targetId}/{courseId}/serial/videoquestionlist";

    /**
     * 保存视频题目答案
     *
     */
    String SAVE_VIDEO_EXERCISE_ANSWER = "/v3/{projectId}/{targetId}/{courseId}/course/savevideoanswer";

    /**
     * 获取阶段测试试题列表
     * 说明：此接口可获取阶段测试的问题列表，一次性取完
     */
    String CMD_GET_QUESTION = "/v3/{projectId}/{targetId}/{courseId}/exercise/questionlist";

    /**
     * 开启一次阶段测试
     * 说明：根据阶段测试的unitResourceId返回此阶段测试的基本信息和题目的基本信息，不包含题目的信息，题目的信息需要调用questionList相关方法继续获取
     */
    String CMD_GET_EXERCISE_START = "/v3/{projectId}/{targetId}/{courseId}/exercise/start";

    /**
     * 阶段测试完成答题
     * 说明：完成此阶段测试，保存成绩并获取更新后的阶段测试状态
     */
    String CMD_FINISH_EXERCISE = "/v3/{projectId}/{targetId}/{courseId}/exercise/finish";


    /**
     * 批量保存测验答案
     * 说明：保存对某一个阶段测试的答案
     * 1	String	serialId	阶段测试ID	true
     */
    String CMD_SAVE_ANSWER = "/v3/{projectId}/{targetId}/{courseId}/exercise/savebatch";

    /**
     * 用户获取阶段测试的上一次提交成绩
     * 说明：根据阶段测试的unitResourceId返回阶段测试的上一次成绩
     */
    String CMD_GET_USER_LAST_RESULT = "/v3/{projectId}/{targetId}/{courseId}/exercise/status";

    /**
     * 用户获取阶段测试的最佳成绩
     * 说明：根据阶段测试的unitResourceId返回阶段测试的最佳成绩
     */
    String CMD_GET_BEST_RESULT = "/v3/{projectId}/{targetId}/{courseId}/exercise/getbestresult";

    /**
     * 发送统计文档学习时长
     *
     * @param documentId
     * @param seconds
     */
    @FormUrlEncoded
    @POST(POST_DOCUMENT_STUDY_PROGRESS)
    Observable<ProgressResult> postDocProgress(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Field(Fields.DOCUMENT_ID) String documentId,
            @Field(Fields.TASK_ID) String taskId,
            @Field(Fields.SECONDS) Integer seconds);

    /**
     * Route for postDocProgress above, which posts documentId, taskId and seconds as form fields;
     * the project, target and course ids are all path segments, so all three must be supplied.
     */
    String POST_DOCUMENT_STUDY_PROGRESS = "/v3/{projectId}/{targetId}/{courseId}/course/documentstat";

    /**
     * The v3 video statistics route. uploadStudyProgress above does not use it: it posts to a v6
     * literal with videoId, vs, taskId and targetType fields and decodes a ProgressResultV2
     * instead of a ProgressResult.
     */
    String POST_VIDEO_STUDY_PROGRESS = "/v3/{projectId}/{targetId}/{courseId}/course/videostat";

    /**
     * 发送统计视频学习时长
     */
    @FormUrlEncoded
    @POST("/v6/{projectId}/{targetId}/{courseId}/course/videostat")
    Observable<ProgressResultV2> uploadStudyProgress(
            @Path(Fields.PROJECT_ID)String projectId,
            @Path(Fields.TARGET_ID)String targetId,
            @Path(Fields.COURSE_ID)String courseId,
            @Field("videoId")String videoId,
            @Field("vs")String vs,
            @Field(Fields.TASK_ID)String taskId,
            @Field(Fields.TARGET_TYPE)String targetType);


    /**
     * Holds the same route that postMultiVideoProgress writes out as a literal, so a change to one
     * does not follow to the other.
     */
    String MULTI_REQUEST = "/v3/{projectId}/multi/index";

    /**
     * The body is a raw TypedInput, so Retrofit sends its bytes and mime type unchanged and the
     * converter is not involved; the caller must build a payload the multi/index endpoint
     * understands. The reply is decoded as a list of ProgressResult. Any TypedInput implementation
     * is accepted even though the parameter is named typedByteArray.
     */
    @POST("/v3/{projectId}/multi/index")
    Observable<List<ProgressResult>> postMultiVideoProgress(@Path(Fields.PROJECT_ID) String project, @Body TypedInput typedByteArray);




    /**
     * 发布问题
     *
     */
    @FormUrlEncoded
    @POST(POST_QUESTION_V6)
    Observable<EleQAPostQuestionFeedback> postQuestion(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String trainId,
            @Path(Fields.COURSE_ID) String courseId,
            @Field(Fields.CATALOG_ID) int catalogId,
            @Field(Fields.CONTENT) String question,
            @Field(Fields.TARGET_TYPE) String targetType);


    /**
     * Route scoped by project and target for the target's course-hour settings; no method in this
     * interface binds to it through an annotation.
     */
    String COURSE_HOUR_SETTING = "/v3/{projectId}/{targetId}/target/coursehoursetting";

    /**
     * 发布问题V6
     *
     */
    String POST_QUESTION_V6 = "/v6/{projectId}/{targetId}/{courseId}/quiz/create";


    /**
     * 回复提问
     *
     */
    @FormUrlEncoded
    @POST(POST_REPLY_V1)
    Observable<EleQAPostReplyFeedback> postReply(
            @Path(Fields.PROJECT_ID) String projectId,
            @Field(Fields.QUIZ_ID) int quizId,
            @Field(Fields.CONTENT) String content);

    /**
     * Route for postReply above, which posts quizId and content as form fields; only {projectId}
     * is in the path, so the quiz id alone names the question being answered.
     * DISABUSE_PURSUE_CREATE holds the same string.
     */
    String POST_REPLY_V1 = "/v1/{projectId}/quiz/pursuecreate";

    /**
     * Identical to POST_REPLY_V1, so either constant reaches the same pursuecreate endpoint.
     */
    String DISABUSE_PURSUE_CREATE = "/v1/{projectId}/quiz/pursuecreate";

    /**
     * Same string as DELETE_QUESTION_V3 and DELETE_REPLY_V3: questions and replies are deleted
     * through one endpoint, separated by the isReply form field.
     */
    String DISABUSE_DELETE = "/v3/{projectId}/quiz/delete";

    /**
     * Same string as REVISE_QUESTION_V3 and REVISE_REPLY_V3, so question and reply edits share one
     * endpoint and differ only in isReply.
     */
    String DISABUSE_UPDATE = "/v3/{projectId}/quiz/update";


    /**
     * 获取阶段测试的问题
     *
     */
    @POST(CMD_GET_QUESTION)
    Observable<List<EleExerciseQuestion>> getExerciseQuestions(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Body List<Integer> resourceIds);

    /**
     * 开启一次阶段测试
     *
     */
    @GET(CMD_GET_EXERCISE_START)
    Observable<EleExercisePaper> getExercisePaper(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Query("unitResourceId") String unitResourceId,
            @Query("exerciseType") int exerciseType,
            @Query("isStart") Boolean isStart);

    /**
     * 获取视频题目
     *
     */
    @FormUrlEncoded
    @POST(GET_VIDEO_QUESTION)
    Observable<List<EleExerciseQuestion>> getVideoQuestions(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Field("qIds") List<Integer> questionIds);
    /**
     * 添加笔记
     *
     */
    String ADD_NOTE = "/v3/{projectId}/{targetId}/{courseId}/note/create";

    /**
     * 删除笔记
     *
     */
    String DELETE_NOTE = "/v3/{projectId}/{targetId}/{courseId}/note/delete";

    /**
     * 获取笔记列表
     *
     */
    String GET_NOTE_LIST = "/v3/{projectId}/{targetId}/note/list";

    /**
     * 修改笔记
     *
     */
    String EDIT_NOTE = "/v3/{projectId}/{targetId}/{courseId}/note/edit";

    /**
     * 获取金币规则开关信息
     */
    String GET_POINT_IS_OPEN = "/v5/{projectId}/point/pointisopen";

    /**
     * 获取金币列表
     *
     */
    String GET_POINT_LIST = "/v5/{projectId}/point/getuserpointhistory";

    /**
     * 获取金币排行榜
     *
     */
    String GET_RANK_ORDER = "/v5/{projectId}/point/getpointsort";

    /**
     * 获取考试列表V2
     *
     */
    String EXAM_INFO_LIST = "/v5/{projectId}/{targetId}/exam/getuserexamlist";
    /**
     * 获取在线考试信息
     *
     */
    String ONLINE_EXAM_INFO = "/v5/{projectId}/{targetId}/exam/getonlineexaminfo";
    /**
     * 开始考试V2
     *
     */
    String START_EXAM =  "/v5/{projectId}/{targetId}/exam/start";
    /**
     * 获取考试试题
     *
     */
    String GET_QUESTIONS = "/v5/{projectId}/{targetId}/exam/getquestions";

    /**
     * 考试保存答案
     *
     */
    String SAVE_ANSWERS = "/v5/{projectId}/{targetId}/exam/saveanswers";

    /**
     * 结束考试V2
     *
     */
    String FINISH_EXAM = "/v5/{projectId}/{targetId}/exam/end";

    /**
     * 获取离线考试信息
     *
     */
    String OFFLINE_EXAM_INFO = "/v5/{projectId}/{targetId}/exam/getofflineexaminfo";


    /**
     * 用户账号同步
     *
     */
    String GET_USER_ACCOUNT_SYN_TO_NAE = "/v2/{projectId}/user/aucaccountsyntonae";

    /**
     * 获取用户主页信息
     *
     */
    String GET_USER_HOME_INFO = "/v5/{projectId}/user/homepage";



    /**
     * 获取用户资料
     *
     */
    String GET_USER_INFO = "/v1/{projectId}/user/getuserinfo";

    /**
     * 获取服务器时间
     *
     */
    String GET_SERVER_TIME = "/v1/common/servertime";

    /**
     * 获取区域信息
     *
     */
    String GET_AREA_INFO = "/v5/area/getareainfoarray";

    /**
     * 获取区域信息的版本号
     *
     */
    String GET_AREA_INFO_VERSION = "/v5/area/GetAreaInfoVersion";

    /**
     *  注册类别列表
     *
     */
    String GET_REGISTER_TYPE_LIST = "/v5/{projectId}/user/getregInfo";

    /**
     * 注册
     *
     */
    String GET_REGISTER_INFO = "/v5/{projectId}/user/reg";

    /**
     * 检测是否存在相同的用户名
     *
     */
    String CHECK_USER_NAME_EXIST = "/v5/{projectId}/user/checkaccountisexist";

    /**
     * 刷新注册验证码
     *
     */
    String REFRESH_REGISTER_VERIFY_CODE = "/v5/{projectId}/user/getregauthcode";

    /**
     * 注册手机号发送短信验证码
     *
     */
    String SEND_REG_MOBILE_VALIDATE_CODE = "/v5/{projectId}/user/sendsmsauthcode";

    /**
     * 手机注册
     *
     */
    String CHECK_MOBILE_SMS_CODE = "/v5/{projectId}/user/mobilereg";

    /**
     * 修改头像
     *
     */
    String CHANGE_USER_AVATAR = "/v5/{projectId}/user/uploaduserimg";

    /**
     * 修改密码
     *
     */
    String CHANGE_USER_PWD = "/v5/{projectId}/user/modifypassword";

    /**
     * 验证用户信息
     *
     */
    String USER_CHECK = "/v6/{projectId}/user/check";


    /**
     * 删除提问V2
     *
     */
    String DELETE_QUESTION_V3 = "/v3/{projectId}/quiz/delete";

    /**
     * 删除回复V2
     *
     */
    String DELETE_REPLY_V3 = "/v3/{projectId}/quiz/delete";

    /**
     * 根据视频id获取视频地址
     *
     */
    @FormUrlEncoded
    @POST(GET_VIDEO_URL)
    Observable<VideoInfoWrapper> getVideoUrl(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Field("videoId") String videoId);

    /**
     * Posts to the v6 quizlist route with quizType, pageIndex, pageSize and targetType form
     * fields; the int named animationType is what goes out as quizType, because
     * Fields.DISABUSE_TYPE is "quizType". The trainId argument fills {targetId}. No courseId field
     * is sent, which is the only request difference from fetchCourseQAList.
     */
    @FormUrlEncoded
    @POST(FETCH_QA_LIST_V6)
    Observable<EleQAListFromCloud> fetchQAList(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String trainId,
            @Field(Fields.DISABUSE_TYPE) int animationType,
            @Field(Fields.PAGE_INDEX) int pageIndex,
            @Field(Fields.PAGE_SIZE) int pageSize,
            @Field(Fields.TARGET_TYPE) String trainType);

    /**
     * Same route and fields as fetchQAList plus a courseId form field; here courseId is an int in
     * the body rather than a path segment, so the route still has only {projectId} and {targetId}.
     * For example, courseId 7, quiz type 1, page 0 of size 20 sends courseId=7, quizType=1,
     * pageIndex=0 and pageSize=20.
     */
    @FormUrlEncoded
    @POST(FETCH_QA_LIST_V6)
    Observable<EleQAListFromCloud> fetchCourseQAList(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String trainId,
            @Field(Fields.COURSE_ID) int courseId,
            @Field(Fields.DISABUSE_TYPE) int animationType,
            @Field(Fields.PAGE_INDEX) int pageIndex,
            @Field(Fields.PAGE_SIZE) int pageSize,
            @Field(Fields.TARGET_TYPE) String trainType);

    /**
     * Posts to the v6 myquizlist route; unlike the two quizlist calls it sends no quizType field.
     * Fields.DISABUSE_PAGE_INDEX is "pageIndex", so paging uses the same field names as the other
     * lists.
     */
    @FormUrlEncoded
    @POST(FETCH_MY_QA_LIST_V6)
    Observable<EleQAListFromCloud> fetchMyQAList(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String trainId,
            @Field(Fields.COURSE_ID) int courseId,
            @Field(Fields.DISABUSE_PAGE_INDEX) int pageIndex,
            @Field(Fields.PAGE_SIZE) int pageSize,
            @Field(Fields.TARGET_TYPE) String trainType);

    /**
     * A GET that, per CMD_FINISH_EXERCISE, saves the score and returns the updated status;
     * serialId and taskId are query parameters. serialId is the same stage-test id that
     * saveExerciseAnswers takes, so answers are saved before this call finishes the test.
     */
    @GET(CMD_FINISH_EXERCISE)
    Observable<EleExerciseStatusEntry> finishExercise(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Query("serialId") String serialId,
            @Query("taskId") String taskId);

    /**
     * Pages through the replies of one question; only {projectId} is in the path, and the quiz id,
     * pageIndex and pageSize travel as form fields on a POST.
     */
    @FormUrlEncoded
    @POST(FETCH_REPLY_LIST_V3)
    Observable<EleQAReplyCollection> fetchReplyCollection(
            @Path(Fields.PROJECT_ID) String projectId,
            @Field(Fields.QUIZ_ID) int quizId,
            @Field(Fields.PAGE_INDEX) int pageIndex,
            @Field(Fields.PAGE_SIZE) int pageSize);

    /**
     * 获取服务器时间
     */
    @GET(GET_SERVER_TIME)
    Observable<EleServerTime> getServerTime();

    /**
     * 获取考试列表 V2
     */
    @GET(EXAM_INFO_LIST)
    Observable<List<EleExamInfo>> getExamInfoList(@Path(Fields.PROJECT_ID) String projectId, @Path(Fields.TARGET_ID) String targetId);

    /**
     * 获取考试信息
     */
    @GET(ONLINE_EXAM_INFO)
    Observable<EleOnlineExamInfo> getOnlineExamInfo(@Path(Fields.PROJECT_ID) String projectId,
                                              @Path(Fields.TARGET_ID) String targetId,
                                              @Query(Fields.UNIT_ID) int unitId,
                                              @Query(Fields.EXAM_ID) int examId,
                                              @Query(Fields.TARGET_EXAM_ID) int targetExamId);

    /**
     * 获取考试所需要的信息 V2
     */
    @GET(START_EXAM)
    Observable<EleExamPrePaperInfo> startExam(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Query(Fields.TARGET_EXAM_ID) int targetExamId,
            @Query(Fields.UNIT_ID) int unitId,
            @Query(Fields.EXAM_ID) int examId
            );

    /**
     * 获取考试试题
     */
    @POST(GET_QUESTIONS)
    Observable<List<EleExamQuestion>> getQuestions(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Query(Fields.UNIT_ID) int unitId,
            @Query(Fields.EXAM_ID) int examId,
            @Body List<Integer> questionIds);

    /**
     * 结束考试 V2
     */
    @GET(FINISH_EXAM)
    Observable<EleExamScoreInfo> finishExam(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Query(Fields.UNIT_ID) int unitId,
            @Query(Fields.EXAM_ID) int examId,
            @Query(Fields.TARGET_EXAM_ID) int targetExamId
    );

    /**
     * 获取离线考试信息
     */
    @GET(OFFLINE_EXAM_INFO)
    Observable<EleOfflineExamInfo> getOfflineExamInfo(@Path(Fields.PROJECT_ID) String projectId,
                                                @Path(Fields.TARGET_ID) String targetId,
                                                @Query(Fields.UNIT_ID) int unitId,
                                                @Query(Fields.EXAM_ID) int examId,
                                                @Query(Fields.TARGET_EXAM_ID) int targetExamId);

    /**
     * Takes no arguments because the /v5/area route has no project segment; getAreaInfoVersion
     * below reads the matching version value from a separate route.
     */
    @GET(GET_AREA_INFO)
    Observable<AreaInfoResult> getAreaInfo();

    /**
     * 获取区域信息的版本号
     */
    @GET(GET_AREA_INFO_VERSION)
    Observable<AreaInfoVersionResult> getAreaInfoVersion();

    /**
     * 保存阶段测试答案
     */
    @POST(CMD_SAVE_ANSWER)
    Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveExerciseAnswers(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Query("serialId") String serialId,
            @Body TypedByteArray answers,
            @Query("offline") boolean offline);

    /**
     * 保存视频课题目答案
     */
    @POST(SAVE_VIDEO_EXERCISE_ANSWER)
    Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveVideoExerciseAnswers(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Body TypedByteArray answers);

    /**
     * 保存考试答案
     */
    @POST(SAVE_ANSWERS)
    Observable<Boolean> saveAnswers(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Query(Fields.UNIT_ID) int unitId,
            @Query(Fields.EXAM_ID) int examId,
            @Query(Fields.PAPER_ID) int paperId,
            @Body List<EleExamAnswer> answers);

    /**
     * 查询阶段测试的上一次成绩
     */
    @GET(CMD_GET_USER_LAST_RESULT)
    Observable<EleExerciseResult> getUserLastExerciseResult(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Query("unitResourceId") String unitResourceId,
            @Query("exerciseType") int exerciseType);

    /**
     * 查询阶段测试的最佳成绩
     */
    @GET(CMD_GET_BEST_RESULT)
    Observable<EleExerciseBestResult> getUserBestExerciseResult(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) String targetId,
            @Path(Fields.COURSE_ID) String courseId,
            @Query("unitResourceId") String unitResourceId,
            @Query("exerciseType") int exerciseType);

    /**
     * 删除一条提问V3
     *
     */
    @FormUrlEncoded
    @POST(DELETE_QUESTION_V3)
    Observable<EleQACommitFeedback> deleteQuestion(
            @Path(Fields.PROJECT_ID) String projectId,
            @Field(Fields.ID) int questionId,
            @Field(Fields.IS_REPLY) boolean isReply);

    /**
     * 修改提问V3
     *
     */
    @FormUrlEncoded
    @POST(REVISE_QUESTION_V3)
    Observable<EleQACommitFeedback> reviseQuestion(
            @Path(Fields.PROJECT_ID) String projectId,
            @Field(Fields.ID) int questionId,
            @Field(Fields.CONTENT) String content,
            @Field(Fields.IS_REPLY) boolean isReply);

    /**
     * Declared after reviseQuestion, which compiles because it is a constant. It equals
     * REVISE_REPLY_V3 and DISABUSE_UPDATE, so the id and isReply fields decide what is edited.
     */
    String REVISE_QUESTION_V3 = "/v3/{projectId}/quiz/update";

    /**
     * Used by reviseReply below, whose request has the same route and fields as reviseQuestion:
     * id, content and isReply.
     */
    String REVISE_REPLY_V3 = "/v3/{projectId}/quiz/update";

    /**
     * 修改回复V3
     *
     */
    @FormUrlEncoded
    @POST(REVISE_REPLY_V3)
    Observable<EleQACommitFeedback> reviseReply(
            @Path(Fields.PROJECT_ID) String projectId,
            @Field(Fields.ID) int id,
            @Field(Fields.CONTENT) String content,
            @Field(Fields.IS_REPLY) boolean isReply);

    /**
     * Sends id and isReply to the same route with the same fields as deleteQuestion, so the two
     * methods produce identical requests for identical arguments; only the values passed tell a
     * reply from a question.
     */
    @FormUrlEncoded
    @POST(DELETE_REPLY_V3)
    Observable<EleQACommitFeedback> deleteReply(
            @Path(Fields.PROJECT_ID) String projectId,
            @Field(Fields.ID) int id,
            @Field(Fields.IS_REPLY) boolean isReply);

    /**
     * Project-scoped user route for a mobile token; no method here binds to it through an
     * annotation.
     */
    String GET_REG_MOBILE_TOKEN = "/v5/{projectId}/user/getmobiletoken";

    /**
     * 验证用户信息
     *
     */
    @FormUrlEncoded
    @POST(USER_CHECK)
    Observable<String> userCheck(
            @Path(Fields.PROJECT_ID) String projectId ,
            @Field(Fields.TYPE) int type);

    /**
     * 获取报名列表
     */
    String GET_SIGN_UP_LIST = "/v5/{projectId}/target/getpagetargetlistforuser";

    /**
     * 获取培训列表
     */
    String GET_TRAIN_LIST = "/v5/{projectId}/target/getmyalltargets";

    /**
     * 获取培训类型列表
     */
    String GET_TRAIN_TYPE_LIST = "/v5/{projectId}/target/gettraintypelist";

    /**
     * 根据培训ID获取培训信息
     */
    String GET_TRAIN_BY_ID = "/v5/{projectId}/{targetId}/target/getmytarget";

    /**
     * 获取选课列表
     */
    String TRAIN_TO_COURSE_APPLY_CHOICE_LIST = "/v5/{projectId}/{targetId}/target/getcoursechoicelist";

    /**
     * 选课提交
     */
    String TRAIN_TO_COURSE_APPLY_SAVE_LIST = "/v5/{projectId}/{targetId}/target/savecoursechoice";

    /**
     * Route for getDepartmentTypeTree, which takes only a project id and decodes the reply as a
     * list of DeptType.
     */
    String GET_DEPARTMENT_TYPE_TREE = "/v5/{projectId}/target/getdepartmenttypetree";

    /**
     * getRegFields binds an int trainId to {targetId} through Fields.TARGET_ID; the number is
     * written into the path as text, so project "p1" and id 42 give /v5/p1/42/target/getRegField.
     */
    String GET_REG_FIELDS = "/v5/{projectId}/{targetId}/target/getRegField";

    String SAVE_USER_ENROLL_INFO = "/v5/{projectId}/{targetId}/target/saveuserenrollinfo";

    /**
     * getUserFieldsInfo binds its int trainId through Fields.TRAIN_ID in the same way, so the same
     * id reads back the last saved enrollment for that target.
     */
    String GET_USER_ENROLL_INFO_GET = "/v5/{projectId}/{targetId}/target/getuserlastenrollinfo";

    /**
     * 培训提醒消息
     */
    String GET_TRAIN_REMIND_MESSAGE = "/v3/{projectId}/message/list";

    /**
     * Project-scoped message route for the unread messages, next to the list route above and the
     * set-read route below.
     */
    String GET_UNREAD_REMIND_MESSAGE = "/v3/{projectId}/message/unread";

    /**
     * Project-scoped route that marks reminder messages as read; no method here binds to it
     * through an annotation.
     */
    String READ_TRAIN_REMIND_MESSAGE = "/v3/{projectId}/message/setread";

    /**
     * 获取部门信息树
     */
    @GET(GET_DEPARTMENT_TYPE_TREE)
    Observable<List<DeptType>> getDepartmentTypeTree(
            @Path(Fields.PROJECT_ID) String projectId);

    /**
     * 获取报名表单字段
     *
     */
    @GET(GET_REG_FIELDS)
    Observable<RegFieldsResult> getRegFields(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TARGET_ID) int trainId);

    /**
     * 保存报名输入信息返回报名信息
     *
     */
    @POST(SAVE_USER_ENROLL_INFO)
    Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TRAIN_ID) int trainId,
            @Body EnrollSavemodel enrollSaveModel);

    /**
     * 获取用户上次报名信息
     */
    @GET(GET_USER_ENROLL_INFO_GET)
    Observable<LastEnrollInfoResult> getUserFieldsInfo(
            @Path(Fields.PROJECT_ID) String projectId,
            @Path(Fields.TRAIN_ID) int trainId);

    /**
     * 获取悬浮图标信息
     */
    @GET("/v6/project/activityicon")
    Observable<EleFloatIconInfo> getFloatIconInfo(
            @Query("projectid") String projectId);

    /**
     * 流量花排行
     *
     */
    String FLOWER_INFO_LIST = "/v5/{projectId}/flower/getreceiverank";

    /**
     * 流量花总排行
     *
     */
    String FLOWER_TOTAL_RANK = "/v5/{projectId}/flower/getflowerrank";

    /**
     * 获取用户资料
     *
     */
    String GET_ACCOUNT_INFO = "/v5/{projectId}/user/getaccountinfo";
    /**
     * 赠送花朵
     *
     */
    String SEND_FLOWER = "/v5/{projectId}/flower/sendflower";
    /**
     * 兑换花朵
     *
     */
    String FLOWER_EXCHANGE = "/v5/{projectId}/flower/changeflower";

    /**
     * Adds a fixed Accept: application/sdp+json header to this request only, and posts four int
     * form fields, the last under the name "Depth". For example project "p1", target "t1", course
     * "c1" with videoType 1, videoQuality 2, documentType 0 and depth 3 becomes POST
     * /v6/p1/t1/c1/catalog/catalogall with form fields videoType=1, videoQuality=2, documentType=0
     * and Depth=3, decoded as a list of Catalog.
     */
    @FormUrlEncoded
    @POST(GET_CATALOG_ALL)
    @Headers({
            "Accept:application/sdp+json"
    })
    Observable<List<Catalog>> getCatalogAll(@Path(Fields.PROJECT_ID) String projectId,
                                            @Path(Fields.TARGET_ID) String targetId,
                                            @Path(Fields.COURSE_ID) String courseId,
                                            @Field(Fields.VIDEO_TYPE) int videoType,
                                            @Field(Fields.VIDEO_QUALITY) int videoQuality,
                                            @Field(Fields.DOCUMENT_TYPE) int documentType,
                                            @Field(Fields.DEPTH) int depth);

    /**
     * 根据渠道获取培训ID
     * @param projectId
     * @param channel
     */
    @GET("/v6/project/channeltargetid")
    Observable<TargetIdItem> getChannelTargetId(@Query("projectid") String projectId,
                                                @Query("channel") String channel);

    /**
     * 自动报名培训
     */
    @GET("/v6/{projectid}/train/autoenroll")
    Observable<String> autoEnroll(
            @Path("projectid") String projectId,
            @Query("trainid") int trainId);
}
