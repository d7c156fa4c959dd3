/* Stand-in for the platform's null-safe comparison helper. */
package com.nsn.cam.util.base;

import java.util.Objects;

public final class Checked {

  private Checked() {
  }

  public static boolean equals(Object a, Object b) {
    return Objects.equals(a, b);
  }
}
