/* Stand-in for the platform's marker of a reference with a name. */
package com.nsn.cf.cloud.rest;

public interface NamedRef {
}
