/*
 * Provides the JobService run by the job that JobSchedulerHelper schedules. Each run checks
 * whether CoreService is running and starts it if not.
 */
package com.nd.sdp.im.transportlayer.core;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
	private  String tag="JobSchedulerService";

    public JobSchedulerService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
		Log.i(tag, "jobService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		Log.i(tag,"jobService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A direct startService on this class is not restarted by the system after its process is
        // killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.e(tag, "onStartJob:" + jobParameters.getJobId());

		// The check compares running services by class name and package through ServiceUtils.
		if (!ServiceUtils.isCoreServiceRunning(this)) {
			Log.e(tag, "onStartJob start CoreService");
			startService(new Intent(this, CoreService.class));
		}
        // The job is reported finished with a reschedule requested right after the start attempt.
        // No work continues after this point.
        jobFinished(jobParameters, true);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
		Log.i(tag,"onStopJob");
        // Returning true asks the system to reschedule a job that is stopped early.
        return true;
    }
}
