/* Stand-in for the platform's notification fan: hands each notification to every registered consumer. */
package com.nokia.cam.notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NotificationFan {

  private static final NotificationFan INSTANCE = new NotificationFan();

  private final List<MessageQueueNotificationConsumer> consumers = new CopyOnWriteArrayList<>();

  private NotificationFan() {
  }

  public static NotificationFan notificationFan() {
    return INSTANCE;
  }

  public void register(MessageQueueNotificationConsumer consumer) {
    consumers.add(consumer);
  }

  public void produce(Notification notification) {
    for (MessageQueueNotificationConsumer consumer : consumers) {
      consumer.consume(notification);
    }
  }
}
