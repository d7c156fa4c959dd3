/*
 * Stand-in for the platform's EL provider of link constraints: "self" means the entity being
 * linked, which resteasy-links' own context calls "this".
 */
package com.nsn.cam.rest.elproviders;

import java.beans.FeatureDescriptor;
import java.util.Iterator;

import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.StandardELContext;

import org.jboss.resteasy.links.ELProvider;

public class SelfELProvider implements ELProvider {

  private static final ExpressionFactory FACTORY = ExpressionFactory.newInstance();

  @Override
  public ELContext getContext(final ELContext ctx) {
    final CompositeELResolver resolver = new CompositeELResolver();
    resolver.add(new SelfResolver(ctx));
    resolver.add(ctx.getELResolver());
    return new StandardELContext(FACTORY) {
      @Override
      public ELResolver getELResolver() {
        return resolver;
      }
    };
  }

  private static class SelfResolver extends ELResolver {

    private final ELContext linked;

    SelfResolver(ELContext linked) {
      this.linked = linked;
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
      if (base != null || !"self".equals(property)) {
        return null;
      }
      context.setPropertyResolved(true);
      return linked.getELResolver().getValue(linked, null, "this");
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
      return null;
    }

    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
    }

    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
      return true;
    }

    @Override
    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
      return null;
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
      return null;
    }
  }
}
