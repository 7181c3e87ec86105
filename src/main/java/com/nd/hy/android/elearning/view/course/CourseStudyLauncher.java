/*
 * Opens the course study screen for a course from one of several entry points. Each public entry
 * method records data for its origin in the course's ExtendData map and then calls commonGo.
 * commonGo adds the shared extras, builds the course-info, content and Q&A tabs, and scales the
 * cover image to a 16:9 header. It then assembles the screen configuration and launches
 * CourseStudyActivity with the study and user-record policies. The course object passed in is
 * changed in place: its extras gain entries and its image URL is replaced, so callers see these
 * changes afterwards.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.exercise.EleExercisePrepareMiniFrag;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.model.ExtendData;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.video.engine.model.ScaleType;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description：教与学界面启动帮助类
 */
public class CourseStudyLauncher {
    /**
     * 公开课程
     */
    public static final int GO_FROM_PUBLIC_COURSE = 1;

    /**
     * 培训协同
     */
    public static final int GO_FROM_TRAIN = 2;

    /**
     * Origin codes from this one down are written under the "jump_from" extras key by commonGo; 3
     * tags a launch from a job.
     */
    public static final int GO_FROM_JOB = 3;

    /**
     * 4 tags a launch from the my-study list and is used only by goFromMyStudy.
     */
    public static final int GO_FROM_MY_STUDY = 4;


    public static final String CHANNLE_TYPE_TRAIN = "train";
    public static final String CHANNLE_TYPE_JOB = "job";
    public static final String CHANNLE_TYPE_PUBLIC_COURSE = "other";

    /**
     * Private constructor, since the class only offers static launch methods.
     */
    private CourseStudyLauncher() {
    }


    /**
     * Launches without an origin: jump_from is stored as null, so the screen gets no GO_FROM_*
     * code.
     */
    public static void go(Context context,
                          String targetType,
                          String targetId,
                          PlatformCourseInfo course,
                          int defaultIndex) {
        commonGo(context, targetType, targetId, course, defaultIndex, null);
    }

    /**
     * Same as go, but the launch is tagged GO_FROM_PUBLIC_COURSE.
     */
    public static void goFromPublicCourse(Context context,
                                          String targetType,
                                          String targetId,
                                          PlatformCourseInfo course,
                                          int defaultIndex) {
        commonGo(context, targetType, targetId, course, defaultIndex, GO_FROM_PUBLIC_COURSE);
    }

    public static void goFromTrain(Context context,
                                   String channleType,
                                   String channleId,
                                   PlatformCourseInfo course,
                                   int defaultIndex,
                                   TrainInfo trainInfo) {
        // The train info reaches the study screen inside the course extras under "train_info". The
        // channel type and id become the target type and id used by the policies.
        course.getExData().put("train_info", trainInfo);
        commonGo(context, channleType, channleId, course, defaultIndex, GO_FROM_TRAIN);
    }

    /**
     * 从培训列表继续学习
     */
    public static void goFromTrainContinue(Context context,
                                           String channleType,
                                           String channleId,
                                           PlatformCourseInfo course,
                                           int defaultIndex,
                                           TrainInfo trainInfo) {
        ExtendData exData = course.getExData();
        exData.put("train_info", trainInfo);
        // The "iscontinue" flag is the only difference from goFromTrain; both use the
        // GO_FROM_TRAIN origin.
        exData.put("iscontinue", true);
        commonGo(context, channleType, channleId, course, defaultIndex, GO_FROM_TRAIN);
    }

    public static void goFromJob(Context context,
                                 String channleType,
                                 String channleId,
                                 PlatformCourseInfo course,
                                 int defaultIndex,
                                 ProjectJobInfo projectJobInfo) {
        // The job info is carried in the extras under "job_info", and the launch is tagged
        // GO_FROM_JOB.
        course.getExData().put("job_info", projectJobInfo);
        commonGo(context, channleType, channleId, course, defaultIndex, GO_FROM_JOB);
    }

    /**
     * 从工作列表继续学习
     */
    public static void goFromJobContinue(Context context,
                                         String channleType,
                                         String channleId,
                                         PlatformCourseInfo course,
                                         int defaultIndex,
                                         ProjectJobInfo projectJobInfo) {
        ExtendData exData = course.getExData();
        exData.put("job_info", projectJobInfo);
        exData.put("iscontinue", true);
        commonGo(context, channleType, channleId, course, defaultIndex, GO_FROM_JOB);
    }

    public static void goFromMyStudy(Context context,
                                     String channleType,
                                     String channleId,
                                     PlatformCourseInfo course,
                                     int defaultIndex,
                                     String targetType) {
        ExtendData exData = course.getExData();
        // The targetType argument is only kept in the extras as "channel_type". The values
        // commonGo receives as target type and id are channleType and channleId.
        exData.put("channel_type", targetType);
        exData.put("iscontinue", true);
        commonGo(context, channleType, channleId, course, defaultIndex, GO_FROM_MY_STUDY);
    }


    /**
     * Shared launch path, where jumpFrom is boxed so go can pass null. The steps run in order:
     * analytics, extras, tabs, image resize, configuration, then the activity launch, which
     * therefore receives the fully prepared course.
     */
    private static void commonGo(final Context context,
                                 final String targetType,
                                 final String targetId,
                                 final PlatformCourseInfo course,
                                 final int defaultIndex,
                                 Integer jumpFrom) {

        // An analytics event is sent on every launch, before any course data is touched.
        UmengAnalyticsUtils.eventPublic(context);

        ExtendData exData = course.getExData();

        // Stores the exercise fragment class in the extras for the study screen to use.
        exData.put("exerciseClass", EleExercisePrepareMiniFrag.class);
        exData.put("jump_from", jumpFrom);
        exData.put("target_id", targetId);

        // Tab positions are course info, content, then Q&A; defaultIndex picks among these.
        ArrayList<StudyTabItem> tabItems = new ArrayList<>();
        tabItems.add(CourseInfoFragment.createTabItem(course, targetId));
        // The content tab is built with an empty resource list and the app name as its title. That
        // title is then replaced by the job course tab title.
        StudyTabItem tabItem = StudyContentFragment.buildTabItem(R.string.app_name, course, Collections.EMPTY_LIST, true);
        tabItem.setTitleResId(R.string.ele_str_job_course_tab_title);
        tabItems.add(tabItem);
        tabItems.add(CourseQAFragment.createTab(course));
        int index = defaultIndex > tabItems.size() ? tabItems.size() : defaultIndex;
        final int windowWidth = DimensUtils.getWindowWidth(context);
        // The header height keeps a 16:9 ratio to the window width. For example, a width of 1080
        // gives 1080 / 16.0 * 9 = 607.5, truncated to 607.
        int toolbarHeight = (int) (windowWidth / 16.0 * 9);
        // The cover image URL is rewritten to one sized for the header, so the URL stored in the
        // course itself changes.
        course.setImageUrl(ImageSizeUtil.getSizeImageUrl(course.getImageUrl(), windowWidth, toolbarHeight));
        CourseStudyConfiguration configuration = new CourseStudyConfiguration.Builder()
                .setPluginPath("course_study_single_res_expand.xml")
                .setDefaultTabIndex(index)
                .setCollapsingToolbarHeight(toolbarHeight)
                .setFullScreenType(2)
                .setScaleTypePlayer(ScaleType.FitFill)
                .setOffscreenPageLimit(tabItems.size())
                .setEnableSingleResource(true)
                .setEnableReaderFitWidth(true)
                .build();


        // The study policy gets the target type, target id and course id; the user record policy
        // gets only the target id.
        CourseStudyActivity.launch(context,
                course,
                configuration,
                new EleCourseStudyPolicy(targetType, targetId, course.getCourseId(), null),
                new EleUserRecordPolicy(targetId),
                tabItems);
    }
}
