/* Stand-in for the platform's string helper. */
package com.nsn.cam.util.base.strings;

public final class StringUtils {

  private StringUtils() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }
}
