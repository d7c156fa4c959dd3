/* Stand-in for the platform's job: runs its task and logs the job's final name and entity. */
package com.nsn.cam.job;

import com.nsn.cam.task.Task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Job<T> {

  private static final Logger LOG = LoggerFactory.getLogger(Job.class);

  private final Task<T> task;

  Job(Task<T> task) {
    this.task = task;
  }

  /**
   * Returns the task's result; its exception passes through unchanged.
   */
  public T runCovert() {
    boolean failed = true;
    try {
      T result = task.run();
      failed = false;
      return result;
    } finally {
      LOG.info("Job {}: name: {}, entity: {}", failed ? "failed" : "finished", task.getName(), task.getEntity());
    }
  }
}
