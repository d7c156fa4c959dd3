/* Stand-in for the platform's annotation: documentation text of a model element. */
package com.nsn.cf.cloud.model.general;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface CamDocumentationRuntime {
  String getRawContent();
}
