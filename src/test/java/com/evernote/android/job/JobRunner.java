package com.evernote.android.job;

import android.content.Context;

/** Runs a job the way JobExecutor does: with a context and the params of its stored request. */
public final class JobRunner {
    /**
     * The job's result is returned as it is; nothing here retries or reschedules.
     */
    public static Job.Result run(Job job, JobRequest request, Context context) {
        return job.setContext(context).setRequest(request, null).runJob();
    }
}
