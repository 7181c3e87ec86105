/*
 * Schedules and cancels the periodic job that runs JobSchedulerService on API 21 and above.
 * CoreService schedules it after an abnormal shutdown and cancels all jobs after a normal one.
 * Below API 21, both methods do nothing.
 */
package com.nd.sdp.im.transportlayer.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class JobSchedulerHelper {

    public static void scheduleJob(Context context, int jobId) {
        // On API below 21, or with a null context, the call returns without scheduling.
        if (Build.VERSION.SDK_INT < 21 || context==null) {
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");

        JobInfo jobInfo = buildJobInfo(context, jobId);

        if (jobInfo != null) {
            // JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so any
            // positive result counts as success. The result is only logged.
            int i = jobScheduler.schedule(jobInfo);
            if (i > 0) {
                Log.i("JobSchedulerOperator", "schedule job success");
            } else {
                Log.i("JobSchedulerOperator", "schedule job failed");
            }
        }
    }

    /**
     * cancelAll removes every job this app has scheduled, not only the one made by scheduleJob.
     * The context is not null-checked here.
     */
    public static void cancelJobs(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
            jobScheduler.cancelAll();
        }
    }

    private static JobInfo buildJobInfo(Context context, int jobId) {
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }

        {
            // The job can run on any network type, requests a period of 1000 ms, and needs neither
            // charging nor idle.
            JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, JobSchedulerService.class));
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setPeriodic(1000);
            builder.setRequiresCharging(false);
            builder.setRequiresDeviceIdle(false);
            return builder.build();
        }
    }
}
