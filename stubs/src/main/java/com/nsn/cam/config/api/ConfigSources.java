/* Stand-in for the platform's configuration annotation: the sources a ConfigDefinition is read from, in order. */
package com.nsn.cam.config.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigSources {
  String componentId();

  String[] sources();
}
