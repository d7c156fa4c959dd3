/* Stand-in for the platform's helper that rethrows any throwable, checked or not, unchanged. */
package com.nsn.cam.task;

public final class SneakyThrow {

  private SneakyThrow() {
  }

  /**
   * Never returns; the return type lets callers write {@code throw SneakyThrow.sneakyThrow(e)}.
   */
  public static RuntimeException sneakyThrow(Throwable throwable) {
    throw SneakyThrow.<RuntimeException>rethrow(throwable);
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> E rethrow(Throwable throwable) throws E {
    throw (E) throwable;
  }
}
