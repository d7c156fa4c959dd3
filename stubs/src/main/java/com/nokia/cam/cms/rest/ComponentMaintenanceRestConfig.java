/* Stand-in for the platform's maintenance configuration. */
package com.nokia.cam.cms.rest;

import com.nokia.cam.cms.rest.cms.ComponentMaintenanceService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ComponentMaintenanceRestConfig {

  @Bean(name = "com.nokia.cam.cms.rest.cms.ComponentMaintenanceService")
  public ComponentMaintenanceService getComponentMaintenanceService() {
    return new ComponentMaintenanceService();
  }
}
