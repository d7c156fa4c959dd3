/* Stand-in for the platform's job service client: a job runs its task on the calling thread. */
package com.nsn.cam.job;

import com.nsn.cam.task.Task;

public class JobFactory {

  public <T> Job<T> wrapInJob(Task<T> task) {
    return new Job<T>(task);
  }
}
