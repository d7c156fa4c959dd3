/*
 * Stand-in for the platform's REST server annotation: it imports RestServerConfiguration, which
 * serves the context's resources and providers with RESTEasy on the JDK HTTP server.
 */
package com.nsn.cam.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(RestServerConfiguration.class)
public @interface RestServer {
}
