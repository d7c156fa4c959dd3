/* Stand-in for the platform's job client settings. */
package com.nsn.cam.job.configuration;

import com.nsn.cam.config.api.ConfigDefinition;
import com.nsn.cam.config.api.ConfigSources;
import com.nsn.cam.config.api.Property;

@ConfigSources(componentId = "job", sources = {"system.properties", "environment.variables"})
public interface JobClientProperties extends ConfigDefinition {

  @Property("jobservice.serverUrl")
  String serverUrl();
}
