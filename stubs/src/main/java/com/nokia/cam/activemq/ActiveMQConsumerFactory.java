/* Stand-in for the platform's message queue client: its consumers log what they get. */
package com.nokia.cam.activemq;

import com.nokia.cam.notification.MessageQueueNotificationConsumer;

public class ActiveMQConsumerFactory {

  public MessageQueueNotificationConsumer createConsumer(String queue) {
    return new MessageQueueNotificationConsumer(queue);
  }
}
