/* Stand-in for the platform's notification. */
package com.nokia.cam.notification;

public interface Notification {

  NotificationType getType();

  String getUrl();
}
