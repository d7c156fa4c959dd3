/*
 * Spring configuration for the model REST layer. It imports ModelTestoConfig so the CMService bean
 * exists, and receives its collaborators through @Resource fields. From these it builds the root
 * resource, the template package service and a JAXB registration step. Spring fills the fields
 * before it calls the bean methods, so each method can use them.
 */
package com.nokia.cam.testo.rest.testo.model;

import com.nokia.cam.testo.converters.TemplatePackageConverterFactory;
import com.nokia.cam.testo.operations.TemplatePackageOperationFactory;
import com.nokia.cam.testo.operations.util.OperationWrapper;
import com.nokia.cam.testo.rest.model.TemplatePackageService;
import com.nokia.cam.testo.rest.model.TemplatePackageServiceImpl;
import com.nokia.cam.testo.rest.util.CMService;
import com.nokia.cam.testo.rest.util.NotificationHelper;
import com.nsn.cam.rest.JAXBContextResolverBuilder;

import javax.annotation.Resource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(ModelTestoConfig.class)
public class ModelTestoRestConfig{
  
  @Resource
  private TemplatePackageOperationFactory templatePackageOperationFactory;
  
  @Resource
  private TemplatePackageConverterFactory templatePackageConverterFactory;
  
  @Resource
  private OperationWrapper operationWrapper;
  
  @Resource
  private JAXBContextResolverBuilder jaxbCache;
  
  @Resource
  private CMService cmService;
  
  @Resource
  private NotificationHelper notificationHelper;
  
  @Bean(name="com.nokia.cam.testo.rest.testo.model.ModelTestoRootService")
  public ModelTestoRootService getModelTestoRootService(){
    return new ModelTestoRootService();
  }

  
  /**
   * The five injected fields go straight into the constructor, in the order
   * TemplatePackageServiceImpl declares them.
   */
  @Bean(name="com.nokia.cam.testo.rest.model.TemplatePackageServiceImpl")
  public TemplatePackageService getTemplatePackageService(){
    return new TemplatePackageServiceImpl(templatePackageOperationFactory,templatePackageConverterFactory,operationWrapper,cmService,notificationHelper);
  }

  
  /**
   * Creating this bean registers the model's classes in the injected JAXB cache as a side effect.
   * The returned empty String carries no meaning.
   */
  @Bean
  public String getModelTestoInitJAXBContext(){
    new ModelTestoJAXBContextInitializer().addRelatedClasses(jaxbCache);
    return "";
  }
  
}
