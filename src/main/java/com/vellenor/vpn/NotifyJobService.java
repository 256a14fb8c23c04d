package com.vellenor.vpn;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import unnamed.UiTask;

/** Periodic background work: message sync, update notice, account and expiry reminder, support check. */
public class NotifyJobService extends JobService {
    public static int jobId = 7801;

    /** Schedules the job every 30 minutes with a network, unless it is already scheduled. */
    public static void schedule(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler.getPendingJob(jobId) == null) {
            scheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, NotifyJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPeriodic(30 * 60 * 1000L).build());
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The work does network calls, so it runs off the main thread and calls jobFinished itself.
        new Thread(new UiTask(this, params, (byte) 14)).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
