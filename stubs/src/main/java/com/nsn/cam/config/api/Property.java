/* Stand-in for the platform's configuration annotation: the key a ConfigDefinition method reads. */
package com.nsn.cam.config.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Property {
  String value();
}
