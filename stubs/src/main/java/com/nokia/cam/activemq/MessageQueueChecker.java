/* Stand-in for the platform's self-check of the message queue; it does nothing. */
package com.nokia.cam.activemq;

import com.nsn.cam.rest.selfcheck.Checker;

public class MessageQueueChecker implements Checker {
}
