/*
 * Declares the business-logic singletons as Spring beans built with plain constructors. The
 * container fills their @Resource fields, such as those of TemplatePackageOperationFactory and
 * OperationWrapper, after these methods return. So these objects work only when obtained from the
 * context, not when created directly.
 */
package com.nokia.cam.testo.rest.server;

import com.nokia.cam.testo.converters.TemplatePackageConverterFactory;
import com.nokia.cam.testo.errorhandling.ErrorHandler;
import com.nokia.cam.testo.manifest.ManifestUtil;
import com.nokia.cam.testo.operations.TemplatePackageOperationFactory;
import com.nokia.cam.testo.operations.util.OperationWrapper;
import com.nokia.cam.testo.zip.ZipUtilsFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class BusinessLogicConfig {

  @Bean
  public ManifestUtil getManifestReader() {
    return new ManifestUtil();
  }

  @Bean
  public ErrorHandler getErrorHandler() {
    return new ErrorHandler();
  }

  @Bean
  public TemplatePackageOperationFactory getTemplatePackageOperationFactory() {
    return new TemplatePackageOperationFactory();
  }

  @Bean
  public TemplatePackageConverterFactory getTemplatePackageConverterFactory() {
    return new TemplatePackageConverterFactory();
  }

  @Bean
  public OperationWrapper getOperationWrapper() {
    return new OperationWrapper();
  }

  /**
   * Supplies the ZipUtilsFactory injected into TemplatePackageOperationFactory for create and
   * update operations.
   */
  @Bean
  public ZipUtilsFactory getZipReaderFactory() {
    return new ZipUtilsFactory();
  }

}
