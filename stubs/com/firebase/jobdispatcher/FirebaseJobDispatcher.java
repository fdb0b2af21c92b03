// Stands in for Firebase JobDispatcher (not served): runs a job at once by starting its JobService (declared in the manifest).
package com.firebase.jobdispatcher;

import android.content.Intent;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Throws if the service can't be started. */
    public void mustSchedule(Job job) {
        Intent intent = new Intent(driver.context, job.service).putExtra(JobService.EXTRA_TAG, job.tag);
        if (driver.context.startService(intent) == null) {
            throw new IllegalStateException("JobService not found: " + job.service.getName());
        }
    }
}
