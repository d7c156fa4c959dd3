/* Stand-in for the platform's JAXB context cache: classes that go into a type's context with it. */
package com.nsn.cam.rest;

public interface RelatedJAXBContextCache {

  void addRelatedClass(Class<?> type, Class<?>[] relatedClasses);
}
