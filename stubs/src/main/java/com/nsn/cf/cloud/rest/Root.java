/* Stand-in for the platform's root resource type that links point from. */
package com.nsn.cf.cloud.rest;

public class Root {
}
