/*
 * Guards service calls against maintenance mode. validateMaintenance passes the current job header
 * to the injected ComponentMaintenanceService and throws a 503 WebApplicationException unless the
 * answer is true.
 */
package com.nokia.cam.testo.rest.util;

import com.nokia.cam.cms.rest.cms.ComponentMaintenanceService;
import com.nsn.cam.job.JobHttpHeaderProcessor;

import javax.annotation.Resource;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class CMService {
  @Resource(name = "com.nokia.cam.cms.rest.cms.ComponentMaintenanceService")
  private ComponentMaintenanceService componentMaintenanceService;

  public void validateMaintenance() {
    if(componentMaintenanceService.validateMaintenance(new JobHttpHeaderProcessor().obtainJobHeader()).get()!=true){
      throw new WebApplicationException("CAM is in maintenance mode, service unavailable.",Response.Status.SERVICE_UNAVAILABLE);    
    }
  }
}
