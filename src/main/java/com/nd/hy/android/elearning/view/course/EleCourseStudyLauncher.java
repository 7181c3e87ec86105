/*
 * Opens the shared course-study screen, and every public entry point funnels into commonGo. Each
 * route first writes its own keys into the course's ExtendData: train_info, job_info, channel_type
 * and iscontinue. commonGo then adds exerciseClass, jump_from and target_id. It builds three tabs:
 * an info tab, a catalog and a Q&A tab. The info tab comes from EleCloudCourseInfoFragment only
 * for the cloud-course route. commonGo sizes the header at 16:9 of the window width and launches
 * CourseStudyActivity with EleCourseStudyPolicy and EleUserRecordPolicy. The caller's
 * PlatformCourseInfo is changed in place: both its extra data and its image URL are rewritten.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseInfoFragment;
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
 * 课程开课的引导器
 */
public class EleCourseStudyLauncher {

    /**
     * These values are stored under jump_from and passed on to EleCourseStudyPolicy. A null value,
     * as sent by go, means no specific source.
     */
    public static final int GO_FROM_PUBLIC_COURSE = 1;//从公开课来的
    public static final int GO_FROM_TRAIN = 2;//从培训来的
    public static final int GO_FROM_JOB = 3;//从作业来的
    public static final int GO_FROM_MY_STUDY = 4;//来自MyStady，继续学习的

    public static final int GO_FROM_CLOUD_COURSE = 5;//从云课堂来的

    //不允许实例化
    private EleCourseStudyLauncher() {
    }

    /**
     * 普通情况下 进入开课页面
     *
     * @param context         context
     * @param projectId       课程所属项目
     * @param targetId        目标id
     * @param courseInfo      课程信息
     * @param defaultTabIndex 默认tab位置
     */
    public static void go(final Context context,
            String projectId,
            String targetId,
            PlatformCourseInfo courseInfo,
            int defaultTabIndex) {

        // Passing null as jumpFrom gives the standard info tab and a null jump_from entry.
        commonGo(context, projectId, targetId, courseInfo, defaultTabIndex, null);
    }

    /**
     * 公开课
     *
     * @param context         context
     * @param projectId       课程所属项目
     * @param targetId        目标id
     * @param courseInfo      课程信息
     * @param defaultTabIndex 默认tab位置
     */
    public static void goFromPublicCourse(final Context context,
            String projectId,
            String targetId,
            PlatformCourseInfo courseInfo,
            int defaultTabIndex) {

        commonGo(context, projectId, targetId, courseInfo, defaultTabIndex, GO_FROM_PUBLIC_COURSE);
    }

    /**
     * 培训
     *
     * @param context         context
     * @param projectId       课程所属项目
     * @param targetId        目标id
     * @param courseInfo      课程信息
     * @param defaultTabIndex 默认tab位置
     * @param trainInfo       培训信息
     */
    public static void goFromTrain(final Context context,
            String projectId,
            String targetId,
            PlatformCourseInfo courseInfo,
            int defaultTabIndex,
            TrainInfo trainInfo) {

        // The training info is put into the course's own extra data before commonGo, so it travels
        // with courseInfo into the launched screen.
        courseInfo.getExData().put("train_info", trainInfo);
        commonGo(context, projectId, targetId, courseInfo, defaultTabIndex, GO_FROM_TRAIN);
    }



    /**
     * 从培训继续学习进来
     *
     * @param context         context
     * @param projectId       课程所属项目
     * @param targetId        目标id
     * @param courseInfo      课程信息
     * @param defaultTabIndex 默认tab位置
     * @param trainInfo       来自培训的信息
     */
    public static void goFromTrainContinue(final Context context,
            String projectId,
            String targetId,
            PlatformCourseInfo courseInfo,
            int defaultTabIndex,
            TrainInfo trainInfo) {
        //保存培训信息
        ExtendData exData = courseInfo.getExData();
        // Same keys as goFromTrain plus iscontinue set to true. The jump source is still
        // GO_FROM_TRAIN, so only the iscontinue flag tells a fresh training start from a continued
        // one.
        exData.put("train_info", trainInfo);
        exData.put("iscontinue", true);
        commonGo(context, projectId, targetId, courseInfo, defaultTabIndex, GO_FROM_TRAIN);
    }

    /**
     * 从作业进来进入学习
     * @param context
     * @param projectId
     * @param targetId
     * @param courseInfo
     * @param defaultTabIndex
     * @param jobInfo
     */
    public static void goFromJob(final Context context,
                                             String projectId,
                                             String targetId,
                                             PlatformCourseInfo courseInfo,
                                             int defaultTabIndex,
                                             ProjectJobInfo jobInfo) {
        // Only job_info is added here. Unlike goFromJobContinue, no iscontinue flag is written.
        courseInfo.getExData().put("job_info", jobInfo);
        commonGo(context, projectId, targetId, courseInfo, defaultTabIndex, GO_FROM_JOB);
    }

    /**
     * 从作业进来继续学习
     * @param context
     * @param projectId
     * @param targetId
     * @param courseInfo
     * @param defaultTabIndex
     * @param jobInfo
     */
    public static void goFromJobContinue(final Context context,
            String projectId,
            String targetId,
            PlatformCourseInfo courseInfo,
            int defaultTabIndex,
            ProjectJobInfo jobInfo) {
        //保存作业信息
        ExtendData exData = courseInfo.getExData();
        exData.put("job_info", jobInfo);
        exData.put("iscontinue", true);
        commonGo(context, projectId, targetId, courseInfo, defaultTabIndex, GO_FROM_JOB);
    }

    /**
     * 从MyStudy继续学习进来
     * @param context
     * @param projectId
     * @param targetId
     * @param courseInfo
     * @param defaultTabIndex
     */
    public static void goFromMyStudy(final Context context,
                                               String projectId,
                                               String targetId,
                                               PlatformCourseInfo courseInfo,
                                               int defaultTabIndex, String channelType) {
        //保存渠道类型
        ExtendData exData = courseInfo.getExData();
        // channel_type is the only key that commonGo reads back: it is cast to String and passed
        // to EleCourseStudyPolicy.
        exData.put("channel_type", channelType);
        exData.put("iscontinue", true);
        commonGo(context, projectId, targetId, courseInfo, defaultTabIndex, GO_FROM_MY_STUDY);
    }

    /**
     * 从云课堂进入
     *  @param context context
     * @param projectId       课程所属项目
     * @param targetId        目标id
     * @param courseInfo      课程信息
     * @param defaultTabIndex 默认tab位置
     */
    public static void goFromCloudCourse(final Context context,
            String projectId,
            String targetId,
            PlatformCourseInfo courseInfo,
            int defaultTabIndex) {
        // The GO_FROM_CLOUD_COURSE source is what makes commonGo pick EleCloudCourseInfoFragment
        // for the first tab.
        commonGo(context, projectId, targetId, courseInfo, defaultTabIndex, GO_FROM_CLOUD_COURSE);
    }
    /**
     * 通用方法
     *
     * @param context         context
     * @param projectId       课程所属项目
     * @param targetId        目标id
     * @param courseInfo      课程信息
     * @param defaultTabIndex 默认tab位置
     * @param jumpFrom        来自哪
     */
    private static void commonGo(final Context context,
            String projectId,
            String targetId,
            PlatformCourseInfo courseInfo,
            int defaultTabIndex,
            Integer jumpFrom) {
        // 友盟事件
        UmengAnalyticsUtils.eventPublic(context);
        // 放置课程信息
        ExtendData exData = courseInfo.getExData();
        //放置练习Fragment
        exData.put("exerciseClass", EleExercisePrepareMiniFrag.class);
        //放置来自
        exData.put("jump_from", jumpFrom);
        // These keys are written after the route-specific ones, so they overwrite any same-named
        // entries the caller left in exData.
        exData.put("target_id", targetId);
        //fragment初始化
        final ArrayList<StudyTabItem> tabs = new ArrayList<>();
        // jumpFrom is a boxed Integer and can be null when called from go. Checking for null first
        // avoids a NullPointerException when the value is unboxed for the == comparison.
        if (jumpFrom != null && jumpFrom == GO_FROM_CLOUD_COURSE) {
            StudyTabItem courseInfoFragment = EleCloudCourseInfoFragment.createTabItem(courseInfo, targetId);
            // 课程信息
            tabs.add(courseInfoFragment);
        } else {
            StudyTabItem courseInfoFragment = EleCourseInfoFragment.createTabItem(courseInfo, targetId);
            // 课程信息
            tabs.add(courseInfoFragment);
        }

        //课程目录
        StudyTabItem catalog = StudyContentFragment.buildTabItem(R.string.app_name,
                courseInfo,
                Collections.EMPTY_LIST,
                true
        );
        // buildTabItem is given app_name as its title, so the catalog's visible title is replaced
        // straight away with the course-tab title.
        catalog.setTitleResId(R.string.ele_str_job_course_tab_title);
        tabs.add(catalog);
        //问答
        tabs.add(EleCourseQAFragment.createTab(courseInfo));

        // An index above the tab count is lowered to the count: with 3 tabs, a request for 5
        // becomes 3. Values at or below the count, including negative ones, pass through
        // unchanged.
        if (defaultTabIndex > tabs.size()) {
            defaultTabIndex = tabs.size();
        }

        int width = DimensUtils.getWindowWidth(context);
        // The header height is 9/16 of the window width in float arithmetic, then truncated. For
        // example, a width of 1080 gives 67.5 × 9 = 607.5, so the height is 607.
        int height = (int) ((width / 16f) * 9);

        // The cover image URL is rewritten to the header's pixel size, and the same height is
        // passed to setCollapsingToolbarHeight below, so the image and the toolbar match.
        courseInfo.setImageUrl(ImageSizeUtil.getSizeImageUrl(courseInfo.getImageUrl(), width, height));

        // The offscreen page limit follows tabs.size(), so it stays in step if a tab is added or
        // removed above.
        CourseStudyConfiguration configuration = new CourseStudyConfiguration.Builder()
                .setPluginPath("course_study_single_res_expand.xml")
                .setDefaultTabIndex(defaultTabIndex)
                .setCollapsingToolbarHeight(height)
                .setFullScreenType(2)
                .setScaleTypePlayer(ScaleType.FitFill)
                .setOffscreenPageLimit(tabs.size())
                .setEnableSingleResource(true)
                .setEnableReaderFitWidth(true).build();
        // The cast reads back the value stored under channel_type. Among the routes in this class,
        // only goFromMyStudy puts that key, and the enroll status is passed as null.
        CourseStudyActivity.launch(context, courseInfo, configuration, new EleCourseStudyPolicy(projectId, targetId, courseInfo.getCourseId(), null, jumpFrom, (String)exData.get("channel_type")),
                new EleUserRecordPolicy(targetId), tabs);
    }

}
