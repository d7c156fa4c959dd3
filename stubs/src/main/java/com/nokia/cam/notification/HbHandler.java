/* Stand-in for the platform's heartbeat handler; it does nothing. */
package com.nokia.cam.notification;

public class HbHandler {
}
