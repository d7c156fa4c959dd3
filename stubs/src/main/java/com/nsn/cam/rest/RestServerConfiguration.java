/*
 * Stand-in for the platform's REST server: supplies the platform beans the project injects and,
 * once the context is refreshed, serves every bean whose class or interface carries @Path and
 * every @Provider bean on localhost, at the port of the system property rest.server.port.
 */
package com.nsn.cam.rest;

import com.nsn.cam.config.factory.ConfigFactory;
import com.nsn.cam.job.JobFactory;
import com.nsn.cam.job.configuration.JobClientProperties;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

import javax.ws.rs.Path;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.plugins.server.sun.http.HttpContextBuilder;
import org.jboss.resteasy.spi.ResteasyDeployment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.ApplicationContextEvent;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

@Configuration
public class RestServerConfiguration implements ApplicationListener<ApplicationContextEvent> {

  public static final String PORT_PROPERTY = "rest.server.port";
  public static final int DEFAULT_PORT = 8080;

  private static final Logger LOG = LoggerFactory.getLogger(RestServerConfiguration.class);

  private HttpServer server;

  @Bean
  public JAXBContextResolverBuilder jaxbContextResolverBuilder() {
    return new JAXBContextResolverBuilder();
  }

  @Bean
  public JobFactory jobFactory() {
    return new JobFactory();
  }

  @Bean
  public JobClientProperties jobClientProperties() {
    return ConfigFactory.getConfig(JobClientProperties.class);
  }

  @Override
  public synchronized void onApplicationEvent(ApplicationContextEvent event) {
    if (event instanceof ContextRefreshedEvent && server == null) {
      start(event.getApplicationContext());
    } else if (event instanceof ContextClosedEvent && server != null) {
      server.stop(0);
      server = null;
    }
  }

  private void start(ApplicationContext context) {
    ResteasyDeployment deployment = new ResteasyDeployment();
    deployment.getResources().addAll(context.getBeansWithAnnotation(Path.class).values());
    deployment.getProviders().addAll(context.getBeansWithAnnotation(Provider.class).values());
    deployment.getProviders().add(new JsonProvider());
    int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
    try {
      server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    } catch (IOException e) {
      throw new UncheckedIOException("Cannot listen on localhost:" + port, e);
    }
    HttpContextBuilder contextBuilder = new HttpContextBuilder();
    contextBuilder.setDeployment(deployment);
    contextBuilder.bind(server);
    server.start();
    LOG.info("REST server listening on http://localhost:{}/", port);
  }
}
