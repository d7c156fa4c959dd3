/*
 * Assembles the application context from the exception mapper, REST model, template store,
 * maintenance and business-logic configurations. It adds a content store, a task executor, the
 * notification queue consumer, a heartbeat handler and self-check beans. The content store class
 * is named in TemplateStoreProperties and is wrapped in logging and notification decorators. The
 * self-checks cover the message queue and the job service at its configured URL.
 */
package com.nokia.cam.testo.rest.server;

import com.google.common.collect.Lists;
import com.nokia.cam.activemq.ActiveMQConsumerFactory;
import com.nokia.cam.activemq.MessageQueueChecker;
import com.nokia.cam.activemq.NotificationQueueName;
import com.nokia.cam.cms.rest.ComponentMaintenanceRestConfig;
import com.nokia.cam.notification.HbHandler;
import com.nokia.cam.notification.MessageQueueNotificationConsumer;
import com.nokia.cam.testo.configuration.TemplateStoreConfig;
import com.nokia.cam.testo.configuration.TemplateStoreProperties;
import com.nokia.cam.testo.contentstore.api.ContentStore;
import com.nokia.cam.testo.rest.testo.model.ModelTestoRestConfig;
import com.nokia.cam.testo.rest.util.ContentStoreWithLogger;
import com.nokia.cam.testo.rest.util.ContentStoreWithNotifications;
import com.nokia.cam.testo.rest.util.NotificationHelper;
import com.nsn.cam.job.configuration.JobClientProperties;
import com.nsn.cam.rest.RestServer;
import com.nsn.cam.rest.selfcheck.Checker;
import com.nsn.cam.rest.selfcheck.ComponentDependencyChecker;
import com.nsn.cam.rest.selfcheck.SelfCheckService;
import com.nsn.cam.rest.selfcheck.SelfCheckServiceImpl;
import com.nsn.cam.task.SneakyThrow;
import com.nsn.cam.util.LoggerUtils;
import com.nsn.cf.cloud.rest.exceptionhandling.transfer.CAMExceptionMapper;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.task.TaskExecutor;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@Import({CAMExceptionMapper.class, ModelTestoRestConfig.class,
        TemplateStoreConfig.class, ComponentMaintenanceRestConfig.class, BusinessLogicConfig.class })
@EnableScheduling
@RestServer
@EnableTransactionManagement
public class TestoAppConfig {
  private final static Logger LOG = LoggerUtils.getLogger();

  @Resource
  TemplateStoreProperties templateStoreProperties;

  @Resource
  NotificationHelper notificationHelper;

  @Resource
  JobClientProperties jobProperties;

  @Bean
  public ContentStore getContentStore() {
    try {
      // Calls reach the store through the notification decorator, then the logger, then the loaded
      // store; initialize is called only on the outermost wrapper.
      ContentStore cs = loadContentStore();
      ContentStoreWithLogger csl = new ContentStoreWithLogger(cs);
      ContentStoreWithNotifications csn = new ContentStoreWithNotifications(csl, notificationHelper);
      csn.initialize();
      return csn;
    } catch (Exception e) {
      // Any failure, including a missing class, is logged with its message and thrown on through
      // SneakyThrow, so creating this bean fails.
      LOG.error("ContentStore loading failed: {}",e.getMessage());
      throw SneakyThrow.sneakyThrow(e);
    }
  }

  protected ContentStore loadContentStore() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
    // The class is loaded by this configuration's class loader and needs an accessible no-argument
    // constructor for newInstance.
    return (ContentStore) this.getClass().getClassLoader().loadClass(templateStoreProperties.contentStoreClass()).newInstance();
  }

  @Bean
  public TaskExecutor getTaskExecutor() {
    ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
    // ThreadPoolTaskExecutor adds threads beyond the core one only after the queue is full. With
    // one thread busy, the next 100 tasks queue and task 102 starts a second thread; with 20
    // threads running and 100 queued, a further task is rejected.
    executor.setCorePoolSize(1);
    executor.setMaxPoolSize(20);
    executor.setQueueCapacity(100);
    // On shutdown, queued and running tasks are not waited for.
    executor.setWaitForTasksToCompleteOnShutdown(false);
    executor.initialize();

    return executor;
  }

  @Bean
  public MessageQueueNotificationConsumer getAMNotificationQueue() {
    return NotificationQueueName.testo.reg(new ActiveMQConsumerFactory());
  }

  @Bean
  public HbHandler getHbHandler() {
    return new HbHandler();
  }

  @Bean
  public SelfCheckService getSelfCheckService() {
    return new SelfCheckServiceImpl();
  }

  @Bean(name="checkers")
  public List<Checker> getCheckers() {
    // Within a @Configuration class, calling getMessageQueueChecker returns the same singleton
    // bean rather than building a second checker.
    return Lists.newArrayList(getMessageQueueChecker(), ComponentDependencyChecker.jobservice(jobProperties.serverUrl()));
  }

  @Bean
  public Checker getMessageQueueChecker() {
    return new MessageQueueChecker();
  }

  @Bean
  public NotificationHelper notificationHelper() {
    return new NotificationHelper();
  }
}
