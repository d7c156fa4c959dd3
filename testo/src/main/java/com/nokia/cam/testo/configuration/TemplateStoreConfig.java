/*
 * Registers the template store properties as a Spring bean, loaded by ConfigFactory from the
 * sources that TemplateStoreProperties names.
 */
package com.nokia.cam.testo.configuration;

import com.nsn.cam.config.factory.ConfigFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class TemplateStoreConfig {

  @Bean
  public TemplateStoreProperties getTemplateStoreProperties() {
    return ConfigFactory.getConfig(TemplateStoreProperties.class);
  }
}
