/* Stand-in for the platform's notification types. */
package com.nokia.cam.notification;

public enum NotificationType {
  CREATED, DELETED, CHANGED
}
