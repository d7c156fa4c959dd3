/* Stand-in for the platform's wrapper of a result that is not a JAXB type itself. */
package com.nsn.cf.cloud.rest;

public interface WrappedResult<T> {

  T get();
}
