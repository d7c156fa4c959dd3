/* Stand-in for the platform's interface of a model that registers its related JAXB classes. */
package com.nsn.cam.rest;

public interface RelatedJAXBContextProvider {

  void addRelatedClasses(RelatedJAXBContextCache cache);
}
