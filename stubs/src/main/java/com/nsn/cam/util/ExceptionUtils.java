/* Stand-in for the platform's exception helper. */
package com.nsn.cam.util;

public final class ExceptionUtils {

  private ExceptionUtils() {
  }

  /**
   * The last cause in the chain, or the throwable itself when it has none.
   */
  public static Throwable getRootCauseOf(Throwable throwable) {
    Throwable root = throwable;
    while (root.getCause() != null && root.getCause() != root) {
      root = root.getCause();
    }
    return root;
  }
}
