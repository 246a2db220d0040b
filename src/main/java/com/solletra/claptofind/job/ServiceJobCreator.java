/*
 * Maps the job tags used when the two daily jobs are scheduled to new instances of those jobs.
 */
package com.solletra.claptofind.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class ServiceJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "PauseServiceJob":
                return new PauseServiceJob();

            case "ResumeServiceJob":
                return new ResumeServiceJob();
            default:
                // Any other tag returns null, so the job library does not run that job.
                return null;
        }
    }
}
