/* Stand-in for the platform's processor behind @AddRelLinks. */
package com.nsn.cf.cloud.rest.annotations;

import java.lang.annotation.Annotation;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import javax.xml.bind.Marshaller;

import org.jboss.resteasy.core.ResourceMethodRegistry;
import org.jboss.resteasy.links.impl.RESTUtils;
import org.jboss.resteasy.spi.Registry;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.DecoratorProcessor;

public class AddRelLinksProcessor implements DecoratorProcessor<Marshaller, AddRelLinks> {

  @Override
  public Marshaller decorate(Marshaller target, AddRelLinks annotation, Class type, Annotation[] annotations,
      MediaType mediaType) {
    final UriInfo uriInfo = ResteasyProviderFactory.getContextData(UriInfo.class);
    final ResourceMethodRegistry registry = (ResourceMethodRegistry) ResteasyProviderFactory.getContextData(Registry.class);
    target.setListener(new Marshaller.Listener() {
      @Override
      public void beforeMarshal(Object entity) {
        RESTUtils.addDiscovery(entity, uriInfo, registry);
      }
    });
    return target;
  }
}
