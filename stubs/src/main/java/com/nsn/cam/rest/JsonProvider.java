/*
 * Stand-in for the platform's JSON provider: MOXy JSON for JAXB types, also written for text/html,
 * with RESTEasy's marshaller decorators (such as @AddRelLinks) applied before writing.
 */
package com.nsn.cam.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.Marshaller;

import org.eclipse.persistence.jaxb.rs.MOXyJsonProvider;
import org.jboss.resteasy.core.interception.DecoratorMatcher;

@Provider
public class JsonProvider extends MOXyJsonProvider {

  @Override
  protected boolean supportsMediaType(MediaType mediaType) {
    return super.supportsMediaType(mediaType) || MediaType.TEXT_HTML_TYPE.isCompatible(mediaType);
  }

  @Override
  protected void preWriteTo(Object object, Class<?> type, Type genericType, Annotation[] annotations,
      MediaType mediaType, MultivaluedMap<String, Object> httpHeaders, Marshaller marshaller) {
    new DecoratorMatcher().decorate(Marshaller.class, marshaller, type, annotations, mediaType);
  }

  /**
   * The provider a client writes JSON with.
   */
  public static class ClientJsonProvider extends JsonProvider {
  }
}
