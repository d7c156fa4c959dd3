/* Stand-in for the platform's task representation. */
package com.nsn.cam.taskservice;

public class TaskRepresentation {
}
