/* Stand-in for the platform's task factory. */
package com.nsn.cam.task;

import org.eclipse.xtext.xbase.lib.Functions;

public final class TaskFactory {

  private TaskFactory() {
  }

  public static <T> Task<T> task(Functions.Function1<Task<?>, T> work) {
    return new Task<T>(work);
  }
}
