/*
 * Runs an Operation inside a job. The operation becomes a task tagged with its name and entity,
 * the task is wrapped in a job, and the job's result is returned to the caller.
 */
package com.nokia.cam.testo.operations.util;

import com.nsn.cam.job.JobFactory;
import com.nsn.cam.task.Task;
import com.nsn.cam.task.TaskFactory;

import javax.annotation.Resource;

import org.eclipse.xtext.xbase.lib.Functions;

public class OperationWrapper {

  @Resource
  private JobFactory jobFactory;

  public <T> T runInJob(final Operation<T> op) {
    return jobFactory.wrapInJob(wrapInTask(op)).runCovert();
  }

  private <T> Task<T> wrapInTask(final Operation<T> operation) {
    return TaskFactory.task(new Functions.Function1<Task<?>, T>() {

      @Override
      public T apply(final Task<?> task) {
        return operation.apply();
      }
    }).named(operation.getName()).setEntity(operation.getEntity());
  }
}
