/*
 * Stand-in for the platform's JAXB context resolver: remembers related classes and builds a MOXy
 * context for a type together with them.
 */
package com.nsn.cam.rest;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.eclipse.persistence.jaxb.JAXBContextFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
public class JAXBContextResolverBuilder implements RelatedJAXBContextCache, ContextResolver<JAXBContext> {

  private static final Logger LOG = LoggerFactory.getLogger(JAXBContextResolverBuilder.class);

  private final Map<Class<?>, List<Class<?>>> related = Maps.newConcurrentMap();
  private final Map<Class<?>, JAXBContext> contexts = Maps.newConcurrentMap();

  @Override
  public void addRelatedClass(Class<?> type, Class<?>[] relatedClasses) {
    related.computeIfAbsent(type, key -> Lists.newCopyOnWriteArrayList()).addAll(Arrays.asList(relatedClasses));
    contexts.remove(type);
  }

  /**
   * Null when no context can be built for the type, so the caller falls back to its own.
   */
  @Override
  public JAXBContext getContext(Class<?> type) {
    JAXBContext context = contexts.get(type);
    if (context == null) {
      List<Class<?>> classes = Lists.<Class<?>>newArrayList(type);
      classes.addAll(related.getOrDefault(type, Lists.<Class<?>>newArrayList()));
      try {
        context = JAXBContextFactory.createContext(classes.toArray(new Class<?>[0]), null);
      } catch (JAXBException e) {
        LOG.warn("No JAXB context for {}: {}", type.getName(), e.getMessage());
        return null;
      }
      contexts.put(type, context);
    }
    return context;
  }
}
