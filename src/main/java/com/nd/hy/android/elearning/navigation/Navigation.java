/*
 * Static entry points that open learning screens. Public course study goes straight to the course
 * launcher. Cloud course study first resolves a channel target id asynchronously and launches only
 * when that lookup succeeds. Train intro, job intro and keyword search each start their activity
 * with an Intent carrying the given ids, names and search type as extras. The class holds no
 * state, so its constructor does nothing useful.
 */
package com.nd.hy.android.elearning.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;

public class Navigation {

    public Navigation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passes the fixed values "2" and 0 to the launcher along with the project id and course info.
     */
    public static void toCourseStudy(Activity activity, final String projectId, PlatformCourseInfo platformCourseInfo) {
        EleCourseStudyLauncher.goFromPublicCourse(activity, projectId, "2", platformCourseInfo, 0);

    }

    public static void toCloudCourseStudy(final Activity activity, final String projectId, final PlatformCourseInfo platformCourseInfo) {
        // Control returns immediately. The launch happens later in onSuccess with the resolved
        // target id. The parameters are final so the callback can capture them.
        ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(String targetId) {
                EleCourseStudyLauncher.goFromCloudCourse(activity, projectId, targetId, platformCourseInfo, 0);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure only the error message is toasted and no screen opens.
                ToastUtil.toast(errorMsg);
            }
        });
    }

    public static void toTrainIntro(Activity activity, String trainId, String trainName) {
        Intent intent = new Intent(activity, EleTrainIntroActivity.class);
        intent.putExtra("train_id", trainId);
        intent.putExtra("train_name", trainName);
        activity.startActivity(intent);
    }

    public static void toJobIntro(Activity activity,String  jobId, String jobName) {
        Intent intent = new Intent(activity, EleJobIntroActivity.class);
        intent.putExtra("job_id", jobId);
        intent.putExtra("job_name", jobName);
        activity.startActivity(intent);
    }

    /**
     * Takes a Context rather than an Activity and starts the search screen with user id, project
     * id and search type extras.
     */
    public static void toKeywordSearch(Context context, String userId, String projectId, int searchType) {
        Intent intent = new Intent(context, KeywordSearchActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("project_id", projectId);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }
}
