/*
 * Tells ActiveAndroid which model classes to register by returning one comma-separated string of
 * fully qualified class names through the InfoProvider interface. The list is a single
 * compile-time constant, and getModels is the only method. Any code that reads the models gets
 * exactly this text.
 */
package com.nd.hy.android.elearning.data;

import com.activeandroid.annotation.InfoProvider;

/**
 * Has no state besides the constant, so every instance returns the same list.
 */
public class ModelInfoProvider implements InfoProvider {

    /**
     * Each entry is a fully qualified class name separated by a comma with no spaces, and the last
     * entry has no trailing comma. The concatenated literals form one compile-time constant, so
     * its text is fixed when the class is compiled. To add a model, append its full name, making
     * sure the previous piece ends with a comma. Leaving out a comma would run two names together
     * into one invalid class name. Order follows no pattern, so place new entries anywhere.
     */
    public static final String MODEL_INFO = "com.nd.hy.android.elearning.data.model.EleStudyMine,com.nd.hy.android.elearning.data.model.StudyItem," +
            "com.nd.hy.android.elearning.data.model.exam.EleExamQuestion,com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem," +
            "com.nd.hy.android.elearning.data.model.exam.ElePaperPart,com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection," +
            "com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo,com.nd.hy.android.elearning.data.model.exam.EleExamRank," +
            "com.nd.hy.android.elearning.data.model.enroll.Enrollmodel," +
            "com.nd.hy.android.elearning.data.model.exam.EleExamInfo," +
            "com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer," +
            "com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper," +
            "com.nd.hy.android.elearning.data.model.CloudCourseSearchList," +
            "com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection," +
            "com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult," +
            "com.nd.hy.android.elearning.data.model.EleCloudCourseInfo," +
            "com.nd.hy.android.elearning.data.model.EleRecommendTag," +
            "com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage,com.nd.hy.android.elearning.data.model.EleRecommends," +
            "com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo," +
            "com.nd.hy.android.elearning.data.model.SearchKeywordHistory,com.nd.hy.android.elearning.data.model.exam.EleExamCheckQuestionInfo," +
            "com.nd.hy.android.elearning.data.model.ElePublicCourseInfo," +
            "com.nd.hy.android.elearning.data.model.TrainSearchConditionItem," +
            "com.nd.hy.android.elearning.data.model.EleTrainLearners," +
            "com.nd.hy.android.elearning.data.model.JobsItem," +
            "com.nd.hy.android.elearning.data.model.UserLoginLog," +
            "com.nd.hy.android.elearning.data.model.exam.EleExamAnswer,com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain," +
            "com.nd.hy.android.elearning.data.model.CurrentJob,com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud," +
            "com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion,com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud," +
            "com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult," +
            "com.nd.hy.android.elearning.data.model.EleRecommendsBanner," +
            "com.nd.hy.android.elearning.data.model.TargetIdItem," +
            "com.nd.hy.android.elearning.data.model.ProjectCourseInfo," +
            "com.nd.hy.android.elearning.data.model.TrainSearchList," +
            "com.nd.hy.android.elearning.data.model.Recommend," +
            "com.nd.hy.android.elearning.data.model.note.EleNote," +
            "com.nd.hy.android.elearning.data.model.CourseSearchConditionItem," +
            "com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo," +
            "com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank," +
            "com.nd.hy.android.elearning.data.model.ProjectJobInfo," +
            "com.nd.hy.android.elearning.data.model.EleStudyMineAll," +
            "com.nd.hy.android.elearning.data.model.TrainInfo," +
            "com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo," +
            "com.nd.hy.android.elearning.data.model.AreaInfoVersionResult," +
            "com.nd.hy.android.elearning.data.model.CourseSearchList," +
            "com.nd.hy.android.elearning.data.model.exam.EleExamCheckSubQuestionInfo," +
            "com.nd.hy.android.elearning.data.model.StudyTypeItem," +
            "com.nd.hy.android.elearning.data.model.enroll.AreaInfo," +
            "com.nd.hy.android.elearning.data.model.enroll.EnrollCustomInfo," +
            "com.nd.hy.android.elearning.data.model.course.Catalog," +
            "com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo," +
            "com.nd.hy.android.elearning.data.model.CourseSearchItem";

    /**
     * Returns the constant as is, without splitting or checking that the named classes exist.
     */
    public String getModels() {
        return MODEL_INFO;
    }
}
