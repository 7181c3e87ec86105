/*
 * Builds loaders that read stored e-learning models for one user and deliver them to a caller's
 * IUpdateListener. Each static method pairs a model class with a ProviderCriteria from
 * ProviderCriteriaFactory and passes both, with the listener, to a hermes loader. BasicListLoader
 * is used where the listener takes a List of the model, and BasicDataLoader where it takes a
 * single instance. The methods share no state and each call returns a new loader, so they can be
 * called in any order. The criteria, not the method name, decide what is matched, so several
 * loaders for different models build identical criteria.
 */
package com.nd.hy.android.elearning.data.provider;

import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Exposes only static factory methods; the private constructor keeps it from being instantiated.
 */
public class EleLoaderFactory {


    /**
     * The guarded print never runs, because Boolean.FALSE unboxes to false; the body only keeps a
     * class reference to Hack and has no runtime effect.
     */
    private EleLoaderFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Matches on user_id alone, so the listener receives the whole StudyItem list for that user.
     * Most one-argument loaders below follow this same pattern with a different model class.
     */
    public static BasicListLoader<StudyItem> createStudyLoader(String userId, IUpdateListener<List<StudyItem>> updateListener) {
        return new BasicListLoader<>(StudyItem.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }


    public static BasicListLoader<JobsItem> createJobsItemLoader(String userId, IUpdateListener<List<JobsItem>> updateListener) {
        return new BasicListLoader<>(JobsItem.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * Keyed only by user, like the next method, but it delivers a single CurrentJob rather than a
     * list.
     */
    public static BasicDataLoader<CurrentJob> createJobListCurJobLoader(String userId, IUpdateListener<CurrentJob> updateListener) {
        return new BasicDataLoader<>(CurrentJob.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * Unlike createJobLoader, no job id is supplied, so the same ProjectJobInfo model is matched
     * on user_id only.
     */
    public static BasicDataLoader<ProjectJobInfo> createCurJobLoader(String userId, IUpdateListener<ProjectJobInfo> updateListener) {
        return new BasicDataLoader<>(ProjectJobInfo.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static BasicListLoader<StudyTypeItem> createStudyTypeLoader(String userId, IUpdateListener<List<StudyTypeItem>> updateListener) {
        return new BasicListLoader<>(StudyTypeItem.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static BasicListLoader<EleProjectDomain> createProjectDomainLoader(String userId, IUpdateListener<List<EleProjectDomain>> updateListener) {
        return new BasicListLoader<>(EleProjectDomain.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * The job id is stored in the criteria under the key item_id, as built by createJobCriteria.
     */
    public static BasicDataLoader<ProjectJobInfo> createJobLoader(String userId, String JobId, IUpdateListener<ProjectJobInfo> updateListener) {
        return new BasicDataLoader<>(ProjectJobInfo.class, updateListener, ProviderCriteriaFactory.createJobCriteria(userId, JobId));
    }

    public static BasicDataLoader<ProjectCourseInfo> createCourseInfoLoader(String userId, String courseId, IUpdateListener<ProjectCourseInfo> updateListener) {
        // courseId arrives as a String but is parsed to long before the criteria is built. A null
        // or non-numeric value such as "12a" throws NumberFormatException and no loader is
        // returned. The public and cloud course loaders below keep the same courseId key as a
        // String instead.
        return new BasicDataLoader<>(ProjectCourseInfo.class, updateListener, ProviderCriteriaFactory.createUserCourseCriteria(userId, Long.parseLong(courseId)));
    }

    /**
     * courseId is passed through unparsed, so any string, including an empty one, reaches the
     * criteria.
     */
    public static BasicDataLoader<ElePublicCourseInfo> createPublicCourseInfoLoader(String userId, String courseId
            , IUpdateListener<ElePublicCourseInfo> updateListener) {
        return new BasicDataLoader<>(ElePublicCourseInfo.class, updateListener, ProviderCriteriaFactory.createPublicCourseCriteria(userId, courseId));
    }

    /**
     * Reuses the public-course criteria, so it matches on the same user_id and courseId pair as
     * createPublicCourseInfoLoader; only the model class differs.
     */
    public static BasicDataLoader<EleCloudCourseInfo> createCloudCourseInfoLoader(String userId, String courseId
            , IUpdateListener<EleCloudCourseInfo> updateListener) {
        return new BasicDataLoader<>(EleCloudCourseInfo.class, updateListener, ProviderCriteriaFactory.createPublicCourseCriteria(userId, courseId));
    }

    /**
     * Both search-condition loaders here and below are filtered by user only and return lists.
     */
    public static BasicListLoader<CourseSearchConditionItem> createCourseSearchConditionLoader(String userId, IUpdateListener<List<CourseSearchConditionItem>> updateListener) {
        return new BasicListLoader<>(CourseSearchConditionItem.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static BasicListLoader<CloudCourseSearchConditionItem> createCloudCourseSearchConditionLoader(String userId, IUpdateListener<List<CloudCourseSearchConditionItem>> updateListener) {
        return new BasicListLoader<>(CloudCourseSearchConditionItem.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }
    /**
     * Returns the individual CourseSearchItem list, while createPublicCourseSearchListLoader
     * returns one CourseSearchList wrapper built from the same user-only criteria.
     */
    public static BasicListLoader<CourseSearchItem> createCourseSearchListLoader(String userId, IUpdateListener<List<CourseSearchItem>> updateListener) {
        return new BasicListLoader<>(CourseSearchItem.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static BasicListLoader<TrainSearchConditionItem> createTrainSearchConditionLoader(String userId, IUpdateListener<List<TrainSearchConditionItem>> updateListener) {
        return new BasicListLoader<>(TrainSearchConditionItem.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * trainId is matched under the key train_id via createTrainCriteria.
     */
    public static BasicDataLoader<TrainInfo> createTrainInfoLoader(String userId,String trainId,IUpdateListener<TrainInfo> updateListener){
        return new BasicDataLoader<>(TrainInfo.class,updateListener,ProviderCriteriaFactory.createTrainCriteria(userId,trainId));
    }

    /**
     * Returns every exam entry matching both user_id and targetId as a list.
     */
    public static BasicListLoader<EleExamInfo> createExamInfoListLoader(String userId, String targetId, IUpdateListener<List<EleExamInfo>> updateListener){
        return new BasicListLoader<>(EleExamInfo.class, updateListener, ProviderCriteriaFactory.createExamInfoCriteria(userId, targetId));
    }
    /**
     * Passes all five identifiers to createOfflineExamInfoCriteria, which chains them as user_id,
     * targetId, unitId, examId, targetExamId; the three ints are added as ints.
     */
    public static BasicDataLoader<EleOfflineExamInfo> createOfflineExamInfoLoader(String userId, String targetId, int unitId, int examId, int targetExamId, IUpdateListener<EleOfflineExamInfo> updateListener){
        return new BasicDataLoader<>(EleOfflineExamInfo.class, updateListener, ProviderCriteriaFactory.createOfflineExamInfoCriteria(userId, targetId, unitId, examId, targetExamId));

    }
    /**
     * Builds exactly the same five-key criteria as the offline loader. What this loader returns
     * therefore differs only through the EleOnlineExamInfo model class.
     */
    public static BasicDataLoader<EleOnlineExamInfo> createOnlineExamInfoLoader(String userId, String targetId, int unitId, int examId, int targetExamId, IUpdateListener<EleOnlineExamInfo> updateListener){
        return new BasicDataLoader<>(EleOnlineExamInfo.class, updateListener, ProviderCriteriaFactory.createOfflineExamInfoCriteria(userId, targetId, unitId, examId, targetExamId));

    }
    /**
     * createRecommendCriteria produces the same single user_id pair as createUserCriteria.
     */
    public static BasicDataLoader<Recommend> createRecommendLoader(String userId,IUpdateListener<Recommend> updateListener){
        return new BasicDataLoader<>(Recommend.class,updateListener,ProviderCriteriaFactory.createRecommendCriteria(userId));
    }
    /**
     * Same user-only criteria as the other recommendation loaders; the result is one EleRecommends
     * object.
     */
    public static BasicDataLoader<EleRecommends> createRecommendsLoader(String userId,IUpdateListener<EleRecommends> updateListener){
        return new BasicDataLoader<>(EleRecommends.class,updateListener,ProviderCriteriaFactory.createUserCriteria(userId));
    }
    public static BasicDataLoader<EleStudyMineAll> createEleStudyMineLoader(String userId,IUpdateListener<EleStudyMineAll> updateListener){
        return new BasicDataLoader<>(EleStudyMineAll.class,updateListener,ProviderCriteriaFactory.createUserCriteria(userId));
    }
    /**
     * eleGroup comes first in this signature, but createStudyMineSearchCriteria adds it after
     * user_id under the key eleGroup.
     */
    public static BasicDataLoader<EleStudyMine> createEleStudyMineSearchLoader(int eleGroup,String userId,IUpdateListener<EleStudyMine> updateListener){
        return new BasicDataLoader<>(EleStudyMine.class,updateListener,ProviderCriteriaFactory.createStudyMineSearchCriteria(userId,eleGroup));
    }
    public static BasicDataLoader<EleRecommendsBanner> createRecommendsBannerLoader(String userId, IUpdateListener<EleRecommendsBanner> updateListener) {
        return new BasicDataLoader<>(EleRecommendsBanner.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    public static BasicDataLoader<EleRecommendTag> createRecommendTagLoader(String userId, IUpdateListener<EleRecommendTag> updateListener){
        return new BasicDataLoader<>(EleRecommendTag.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * The search-list loaders are keyed by user only. Any search terms are therefore not part of
     * the criteria built here.
     */
    public static BasicDataLoader<TrainSearchList> createTrainSearchListLoader(String userId, IUpdateListener<TrainSearchList> updateListener) {
        return new BasicDataLoader<>(TrainSearchList.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }
    /**
     * Only user_id and train_id are matched; the criteria holds no week or date value.
     */
    public static BasicDataLoader<EleTrainRankCollection> createTrainRankBoardLastWeekLoader(String userId, String trainId, IUpdateListener<EleTrainRankCollection> updateListener) {
        return new BasicDataLoader<>(EleTrainRankCollection.class, updateListener, ProviderCriteriaFactory.createTrainCriteria(userId, trainId));
    }
    public static BasicDataLoader<CourseSearchList> createPublicCourseSearchListLoader(String userId, IUpdateListener<CourseSearchList> updateListener) {
        return new BasicDataLoader<>(CourseSearchList.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * Same user-only criteria as the public course search list, but for the cloud model.
     */
    public static BasicDataLoader<CloudCourseSearchList> createCloudCourseSearchListLoader(String userId, IUpdateListener<CloudCourseSearchList> updateListener) {
        return new BasicDataLoader<>(CloudCourseSearchList.class, updateListener, ProviderCriteriaFactory.createUserCriteria(userId));
    }

    /**
     * The arguments are reordered on the way to createRatingListCriteria, which takes channel
     * before the target id. For example, (u, "t1", "c1", 2) yields rating_channel=c1,
     * rating_target_id=t1 and rating_scene=2.
     */
    public static BasicDataLoader<EleTrainingRatingListFromCloud> createRatingListLoader(String userId, String ratingTargetId, String channel, int scene, IUpdateListener<EleTrainingRatingListFromCloud> updateListener) {
        return new BasicDataLoader<>(EleTrainingRatingListFromCloud.class, updateListener, ProviderCriteriaFactory.createRatingListCriteria(userId, channel, ratingTargetId, scene));
    }


    /**
     * All six values, including the boolean isUserQA, become criteria pairs in the same order as
     * this signature, after user_id.
     */
    public static BasicDataLoader<EleQAListFromCloud> createQAListLoader(String userId, int quizType, String targetId, String targetType, String courseId, boolean isUserQA, IUpdateListener<EleQAListFromCloud> updateListener) {
        return new BasicDataLoader<>(EleQAListFromCloud.class, updateListener, ProviderCriteriaFactory.createQAListFromCloudCriteria(userId, quizType, targetId, targetType, courseId, isUserQA));
    }

    /**
     * quizId is stored under the key QuizId, with a capital Q.
     */
    public static BasicDataLoader<EleQAReplyCollection> createQAReplyCollectionLoader(String userId, int quizId, IUpdateListener<EleQAReplyCollection> updateListener) {
        return new BasicDataLoader<>(EleQAReplyCollection.class, updateListener, ProviderCriteriaFactory.createQAReplyCollectionCriteria(userId, quizId));
    }

    /**
     * Uses the same user and train_id criteria as the train info and rank board loaders.
     */
    public static BasicDataLoader<EleTrainLearners> createTrainLearnersLoader(String userId, String trainId, IUpdateListener<EleTrainLearners> updateListener) {
        return new BasicDataLoader<>(EleTrainLearners.class, updateListener, ProviderCriteriaFactory.createTrainCriteria(userId, trainId));
    }

    /**
     * The criteria comes from a factory method named createEleStudyLearnRankLoader, which returns
     * a ProviderCriteria and not a loader.
     */
    public static BasicDataLoader<EleStudyLearnRank> createEleStudyLearnRankLoader(String userId, String rankType,IUpdateListener<EleStudyLearnRank> updateListener) {
        return new BasicDataLoader<>(EleStudyLearnRank.class, updateListener, ProviderCriteriaFactory.createEleStudyLearnRankLoader(userId,rankType));
    }
    /**
     * trainId, examId and rankType are chained after user_id. All three stay Strings, unlike the
     * int exam ids of the exam info loaders.
     */
    public static BasicDataLoader<EleExamRank> createEleTrainExamRankLoader(String userId, String trainId,String examId,String rankType,IUpdateListener<EleExamRank> updateListener){
        return new BasicDataLoader<>(EleExamRank.class, updateListener, ProviderCriteriaFactory.createTrainExamRankCriteria(userId, trainId, examId, rankType));
    }
}
