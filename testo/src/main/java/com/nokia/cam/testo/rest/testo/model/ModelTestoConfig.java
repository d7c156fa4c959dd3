/*
 * Spring configuration that registers a CMService instance as a bean named after its fully
 * qualified class name, so it can be injected by that name.
 */
package com.nokia.cam.testo.rest.testo.model;

import com.nokia.cam.testo.rest.util.CMService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ModelTestoConfig{
  
  @Bean(name="com.nokia.cam.testo.rest.util.CMService")
  public CMService getCMService(){
    return new CMService();
  }
  
}
