/* Stand-in for the platform's page of a list. */
package com.nsn.cf.cloud.rest;

public class ListFragment<T> {
}
