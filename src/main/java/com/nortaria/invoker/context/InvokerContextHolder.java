/*
 * Declares how to look up beans by name, alias, type and singleton flag, create new beans, and
 * reach the parent Spring ApplicationContext; extending DisposableBean lets Spring call destroy on
 * the holder at container shutdown.
 */
package com.nortaria.invoker.context;

import java.util.Map;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;

public interface InvokerContextHolder extends DisposableBean {

  ApplicationContext getParent();

  <T> Map<String, T> getBeanOfMap(Class<T> beanType);

  <T> T getBean(String beanName);

  <T> T getBean(String beanName, String alias);

  <T> T getBean(String beanName, boolean isSingleton);

  <T> T getBean(String beanName, String alias, boolean isSingleton);

  <T> T getBean(Class<T> type);

  <T> T getBean(String beanName, Class<T> type);

  <T> T getBean(Class<T> type, boolean isSingleton);

  <T> T getBean(String beanName, Class<T> type, boolean isSingleton);

  <T> T createBean(Class<T> type);

  <T> T createBean(String beanName, Class<T> type);
}
