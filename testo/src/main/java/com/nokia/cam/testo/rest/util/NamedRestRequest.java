package com.nokia.cam.testo.rest.util;

/**
 * Interface for those requests that have a field &lt;&lt;name&gt;&gt;
 */
public interface NamedRestRequest {
  /**
   * The name is returned as the request holds it. No null or format rule is imposed here.
   */
  String getName();
}
