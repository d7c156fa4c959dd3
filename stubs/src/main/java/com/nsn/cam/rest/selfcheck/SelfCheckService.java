/* Stand-in for the platform's self-check service. */
package com.nsn.cam.rest.selfcheck;

public interface SelfCheckService {
}
