/* Stand-in for the platform's self-check service; it does nothing. */
package com.nsn.cam.rest.selfcheck;

public class SelfCheckServiceImpl implements SelfCheckService {
}
