/*
 * Stand-in for the platform's link annotation: before each object is marshalled, resteasy-links
 * adds the links that the served @LinkResource annotations give it.
 */
package com.nsn.cf.cloud.rest.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.xml.bind.Marshaller;

import org.jboss.resteasy.annotations.Decorator;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
@Decorator(processor = AddRelLinksProcessor.class, target = Marshaller.class)
public @interface AddRelLinks {
}
