/*
 * Registers bean definitions found by scanning the auto-configuration packages for types carrying
 * @RemoteClient or @RemoteService, directly or through a meta-annotation. An interface becomes a
 * definition of its clientProxyClass factory bean, named after the interface. A class becomes one
 * exporter definition per @RemoteClient interface it implements, named by that interface's path,
 * and that name later serves as the socket url in the WebSocket handler mapping. Only definitions
 * are registered here; no beans are created.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.annotation.RemoteClient;
import com.nortaria.invoker.annotation.RemoteService;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * Registers a client proxy for each interface meta-annotated @RemoteClient in the application's
 * packages, and for each @RemoteService implementing one an exporter named by its path.
 */
public class RemoteClientRegistrar implements ImportBeanDefinitionRegistrar, BeanFactoryAware {

  private BeanFactory beanFactory;

  @Override
  public void setBeanFactory(BeanFactory beanFactory) {
    this.beanFactory = beanFactory;
  }

  @Override
  public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
    ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
      @Override
      protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
        // The default check accepts only concrete classes; this one also lets interfaces through
        // but drops annotation types, since the composed client annotations themselves carry
        // @RemoteClient.
        return beanDefinition.getMetadata().isIndependent() && !beanDefinition.getMetadata().isAnnotation();
      }
    };
    // AnnotationTypeFilter also matches through meta-annotations, which is how a type marked with
    // a transport's own client annotation is found.
    scanner.addIncludeFilter(new AnnotationTypeFilter(RemoteClient.class));
    scanner.addIncludeFilter(new AnnotationTypeFilter(RemoteService.class));
    // The packages registered through @AutoConfigurationPackage, such as the package of the
    // @SpringBootApplication class.
    for (String basePackage : AutoConfigurationPackages.get(beanFactory)) {
      for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
        Class<?> type = ClassUtils.resolveClassName(candidate.getBeanClassName(), ClassUtils.getDefaultClassLoader());
        if (type.isInterface()) {
          RemoteClientEntity remoteClient = new RemoteClientEntity(type);
          AbstractBeanDefinition definition = BeanDefinitionBuilder.genericBeanDefinition(remoteClient.getRemoteClient().clientProxyClass())
            .addConstructorArgValue(remoteClient).getBeanDefinition();
          definition.setPrimary(remoteClient.getRemoteClient().primary());
          // Lets the container match this bean by the interface type without creating the factory
          // first.
          definition.setAttribute(FactoryBean.OBJECT_TYPE_ATTRIBUTE, type);
          // The bean name is the interface's fully qualified name; continue keeps interfaces out
          // of the exporter branch.
          registry.registerBeanDefinition(type.getName(), definition);
          continue;
        }
        // Includes interfaces inherited from superclasses; a class with no @RemoteClient interface
        // registers nothing.
        for (Class<?> serviceInterface : ClassUtils.getAllInterfacesForClassAsSet(type)) {
          if (AnnotatedElementUtils.hasAnnotation(serviceInterface, RemoteClient.class)) {
            RemoteClientEntity remoteClient = new RemoteClientEntity(serviceInterface);
            // The service is wired by its class and the encoder by the class the annotation names,
            // both resolved when the exporter is created.
            registry.registerBeanDefinition(remoteClient.getPath(), BeanDefinitionBuilder.genericBeanDefinition(remoteClient.getRemoteClient().serverProxyClass())
              .addPropertyValue("service", new RuntimeBeanReference(type))
              .addPropertyValue("serviceInterface", serviceInterface)
              .addPropertyValue("encoder", new RuntimeBeanReference(remoteClient.getRemoteClient().encoder()))
              .getBeanDefinition());
          }
        }
      }
    }
  }
}
