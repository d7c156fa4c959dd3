/* Stand-in for the platform's message queue: it logs each notification it gets. */
package com.nokia.cam.notification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageQueueNotificationConsumer {

  private static final Logger LOG = LoggerFactory.getLogger(MessageQueueNotificationConsumer.class);

  private final String queue;

  public MessageQueueNotificationConsumer(String queue) {
    this.queue = queue;
  }

  public void consume(Notification notification) {
    LOG.info("Notification on queue {}: {} {}", queue, notification.getType(), notification.getUrl());
  }
}
