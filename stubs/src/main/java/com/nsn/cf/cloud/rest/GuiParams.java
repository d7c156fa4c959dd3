/* Stand-in for the platform's annotation: hints for the GUI on an operation. */
package com.nsn.cf.cloud.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface GuiParams {
  String criticalOperation();
}
