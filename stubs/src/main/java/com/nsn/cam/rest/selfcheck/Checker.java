/* Stand-in for the platform's self-check: one dependency to check. */
package com.nsn.cam.rest.selfcheck;

public interface Checker {
}
