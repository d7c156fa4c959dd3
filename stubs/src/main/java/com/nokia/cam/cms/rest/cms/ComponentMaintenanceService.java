/*
 * Stand-in for the platform's maintenance service. Maintenance mode is the system property
 * maintenance.mode, read at each call; in it only a request with a job header passes.
 */
package com.nokia.cam.cms.rest.cms;

import com.google.common.base.Optional;

public class ComponentMaintenanceService {

  public static final String MAINTENANCE_PROPERTY = "maintenance.mode";

  public Optional<Boolean> validateMaintenance(String jobHeader) {
    return Optional.of(!Boolean.getBoolean(MAINTENANCE_PROPERTY) || jobHeader != null);
  }
}
