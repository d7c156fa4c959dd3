/* Stand-in for the platform's logging helper: the slf4j logger of the calling class. */
package com.nsn.cam.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoggerUtils {

  private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

  private LoggerUtils() {
  }

  public static Logger getLogger() {
    return LoggerFactory.getLogger(WALKER.getCallerClass());
  }
}
