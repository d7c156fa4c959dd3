/*
 * Contract for a named request that yields a result and names its entity.
 */
package com.nokia.cam.testo.operations.util;

import com.nokia.cam.testo.rest.util.NamedRestRequest;

public interface Operation<T> extends NamedRestRequest{

  String getEntity();

  T apply();

}
