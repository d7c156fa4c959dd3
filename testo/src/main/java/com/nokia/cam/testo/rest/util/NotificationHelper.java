/*
 * Builds template package URLs under /templatepackages and publishes change notifications for them
 * through NotificationFan.notificationFan(). The two workflow methods pair a notification for one
 * package revision with a CHANGED notification on the collection URL, sending the package
 * notification first.
 */
package com.nokia.cam.testo.rest.util;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.nokia.cam.notification.GeneralNotification;
import com.nokia.cam.notification.Notification;
import com.nokia.cam.notification.NotificationFan;
import com.nokia.cam.notification.NotificationType;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
  /**
   * Root path of every notification URL. Package and revision segments are appended to it.
   */
  final static String BASE_URL = "/templatepackages";

  public void sendTemplatePackageCreated(String repoName, String revisionName) {
    String selfLink = getSelfLink(repoName, Optional.of(revisionName));
    // Every notification sent by this class carries an empty feature path list.
    ArrayList<String> featurePaths = Lists.newArrayList();
    sendNotification(selfLink, featurePaths, NotificationType.CREATED);
  }

  public void sendTemplatePackageDeleted(String repoName, String revisionName) {
    String selfLink = getSelfLink(repoName, Optional.of(revisionName));
    ArrayList<String> featurePaths = Lists.newArrayList();
    sendNotification(selfLink, featurePaths, NotificationType.DELETED);
  }

  public void sendHeadRevisionsChanged() {
    List<String> featurePaths = Lists.newArrayList();
    sendNotification(BASE_URL, featurePaths, NotificationType.CHANGED);
  }

  public void createWorkflow(String repoName, String revisionName) {
    sendTemplatePackageCreated(repoName, revisionName);
    sendHeadRevisionsChanged();
  }

  public void deleteWorkflow(String repoName, String revisionName) {
    sendTemplatePackageDeleted(repoName, revisionName);
    sendHeadRevisionsChanged();
  }

  /**
   * Wraps the URL, type and feature paths in a GeneralNotification and hands it to the instance
   * returned by NotificationFan.notificationFan(). The null and false arguments are the same for
   * every notification.
   */
  private void sendNotification(String url, List<String> featurePaths, NotificationType type) {
    Notification notification = new GeneralNotification(null, type, featurePaths, false, url);
    NotificationFan.notificationFan().produce(notification);
  }

  /**
   * For repo pkg and revision r5 this yields /templatepackages/pkg/revisions/r5. With an absent
   * revision it stops at /templatepackages/pkg. Both names are appended verbatim.
   */
  private String getSelfLink(String repoName, Optional<String> revisionName) {
    StringBuilder builder = new StringBuilder();
    builder.append(BASE_URL).append("/").append(repoName);
    if (revisionName.isPresent()) {
      builder.append("/").append("revisions/").append(revisionName.get());
    }
    return builder.toString();
  }

  /**
   * This is the only sender not tied to a revision. It announces the package URL itself as
   * CHANGED, with no collection-level notification after it.
   */
  public void sendTemplatePackageChanged(String repoName) {
    String selfLink = getSelfLink(repoName, Optional.<String>absent());
    ArrayList<String> featurePaths = Lists.newArrayList();
    sendNotification(selfLink, featurePaths, NotificationType.CHANGED);
  }

}
