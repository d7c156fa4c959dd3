/* Stand-in for the platform's notification queues. */
package com.nokia.cam.activemq;

import com.nokia.cam.notification.MessageQueueNotificationConsumer;
import com.nokia.cam.notification.NotificationFan;

public enum NotificationQueueName {
  testo;

  /**
   * A consumer of this queue that gets every notification produced from now on.
   */
  public MessageQueueNotificationConsumer reg(ActiveMQConsumerFactory factory) {
    MessageQueueNotificationConsumer consumer = factory.createConsumer(name());
    NotificationFan.notificationFan().register(consumer);
    return consumer;
  }
}
