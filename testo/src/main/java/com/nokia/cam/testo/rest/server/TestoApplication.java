package com.nokia.cam.testo.rest.server;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the template store: the Spring context of TestoAppConfig, served by its REST server.
 */
public class TestoApplication {

  public static void main(String[] args) {
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(TestoAppConfig.class);
    context.registerShutdownHook();
  }
}
