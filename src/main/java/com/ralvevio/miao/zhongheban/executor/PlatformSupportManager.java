package com.ralvevio.miao.zhongheban.executor;

/**
 * Base of the managers that pick an implementation of an interface; it holds the interface and
 * the default implementation to use for it.
 *
 * @param <T> the interface being managed
 */
public abstract class PlatformSupportManager<T> {

  protected final Class<T> managedInterface;
  protected final T defaultImplementation;

  protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
    this.managedInterface = managedInterface;
    this.defaultImplementation = defaultImplementation;
  }
}
