/*
 * Builds the ProviderCriteria objects that EleLoaderFactory hands to its loaders. Each static
 * method starts a criteria with one key/value pair and chains further pairs through addEq. The
 * first pair is user_id in all but two builders. Keys are literal strings with mixed styles such
 * as user_id, courseId and QuizId, so a key added here must be spelled exactly as the existing
 * ones. The methods keep no state.
 */
package com.nd.hy.android.elearning.data.provider;

import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.sdp.imapp.fix.Hack;

public class ProviderCriteriaFactory {
    /**
     * A private constructor keeps this class static-only; the Boolean.FALSE branch never executes.
     */
    private ProviderCriteriaFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ProviderCriteria createUserCriteria(String userId) {
        return new ProviderCriteria("user_id", userId);
    }

    /**
     * The course id is added as a long here, whereas createPublicCourseCriteria adds it under the
     * same key as a String.
     */
    public static ProviderCriteria createUserCourseCriteria(String userId, long courseId) {
        return new ProviderCriteria("user_id", userId).addEq("courseId", courseId);
    }

    public static ProviderCriteria createPublicCourseCriteria(String userId, String courseId) {
        return new ProviderCriteria("user_id", userId).addEq("courseId", courseId);
    }

    public static ProviderCriteria createStudyMineSearchCriteria(String userId,int eleGroup){
        return new ProviderCriteria("user_id",userId).addEq("eleGroup",eleGroup);
    }

    /**
     * Starts from targetId instead of a user, so these criteria carry no user_id pair.
     */
    public static ProviderCriteria createTargetCourseCriteria(String targetId, String courseId) {
        return new ProviderCriteria("targetId", targetId).addEq("courseId", courseId);
    }

    /**
     * JobId is stored under the key item_id.
     */
    public static ProviderCriteria createJobCriteria(String userId, String JobId) {
        return new ProviderCriteria("user_id", userId).addEq("item_id", JobId);
    }
    public static ProviderCriteria createTrainCriteria(String userId, String traindId) {
        return new ProviderCriteria("user_id", userId).addEq("train_id", traindId);
    }

    /**
     * The date string is added unchanged under reportDate; no parsing or formatting happens here.
     */
    public static ProviderCriteria createUserLoginLogCriteria(String userId, String targetId, String date) {
        return new ProviderCriteria("user_id", userId).addEq("targetId", targetId).addEq("reportDate", date);
    }
    public static  ProviderCriteria createExamInfoCriteria(String userId, String targetId){
        return  new ProviderCriteria("user_id", userId).addEq("targetId", targetId);
    }
    /**
     * Builds the same single pair as createUserCriteria.
     */
    public static  ProviderCriteria createRecommendCriteria(String userId){
        return  new ProviderCriteria("user_id", userId);
    }
    public static  ProviderCriteria createOfflineExamInfoCriteria(String userId, String targetId, int unitId, int examId, int targetExamId){
        return  new ProviderCriteria("user_id", userId).addEq("targetId", targetId).addEq("unitId", unitId).addEq("examId", examId).addEq("targetExamId", targetExamId);
    }
    /**
     * Uses the key userId, not user_id like the other builders, and maps resourceCatalogId to
     * catalogId.
     */
    public static ProviderCriteria createStudyProgressCriteria(String userId,String targetId, String courseId, String resourceCatalogId, int baseResourceId) {
        return new ProviderCriteria("userId", userId).addEq("targetId", targetId).addEq("courseId", courseId).addEq("catalogId", resourceCatalogId).addEq("baseResourceId", baseResourceId);
    }

    /**
     * The pairs are chained as user_id, rating_channel, rating_target_id, rating_scene; callers
     * must pass channel before the target id.
     */
    public static ProviderCriteria createRatingListCriteria(String userId, String channel, String ratingTargetId, int scene) {
        return new ProviderCriteria("user_id", userId).addEq("rating_channel", channel).addEq("rating_target_id", ratingTargetId).addEq("rating_scene", scene);
    }

    public static ProviderCriteria createQAListFromCloudCriteria(String userId, int quizType, String targetId, String targetType, String courseId, boolean isUserQA) {
        return new ProviderCriteria("user_id", userId).addEq("quizType", quizType).addEq("targetId", targetId).addEq("targetType", targetType).addEq("courseId", courseId).addEq("isUserQA", isUserQA);
    }

    /**
     * The key is QuizId, capitalised, unlike the camelCase keys elsewhere.
     */
    public static ProviderCriteria createQAReplyCollectionCriteria(String userId,int quizId){
        return new ProviderCriteria("user_id",userId).addEq("QuizId",quizId);
    }

    /**
     * Despite its name, it returns criteria (user_id plus rankType), not a loader.
     */
    public static ProviderCriteria createEleStudyLearnRankLoader(String userId,String rankType){
        return new ProviderCriteria("user_id",userId).addEq("rankType",rankType);
    }
    public static ProviderCriteria createTrainExamRankCriteria(String userId,String trainId,String examId,String rankType){
        return new ProviderCriteria("user_id",userId).addEq("train_id",trainId).addEq("examId",examId).addEq("rankType",rankType);
    }

}
