/* Stand-in for the platform's configuration marker: ConfigFactory builds a proxy of such an interface. */
package com.nsn.cam.config.api;

public interface ConfigDefinition {
}
