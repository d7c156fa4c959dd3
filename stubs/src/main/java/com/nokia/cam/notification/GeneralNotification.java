/* Stand-in for the platform's notification: it keeps what its constructor gets. */
package com.nokia.cam.notification;

import java.util.List;

public class GeneralNotification implements Notification {

  private final String source;
  private final NotificationType type;
  private final List<String> featurePaths;
  private final boolean internal;
  private final String url;

  public GeneralNotification(String source, NotificationType type, List<String> featurePaths, boolean internal,
      String url) {
    this.source = source;
    this.type = type;
    this.featurePaths = featurePaths;
    this.internal = internal;
    this.url = url;
  }

  @Override
  public NotificationType getType() {
    return type;
  }

  @Override
  public String getUrl() {
    return url;
  }
}
