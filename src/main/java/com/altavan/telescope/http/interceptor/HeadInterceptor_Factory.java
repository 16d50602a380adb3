/*
 * Creates HeadInterceptor instances for injection. The factory itself is one shared object, but
 * every get() or newInstance() call constructs a fresh interceptor.
 */
package com.altavan.telescope.http.interceptor;

import dagger.internal.Factory;

public final class HeadInterceptor_Factory implements Factory<HeadInterceptor> {
  @Override
  public HeadInterceptor get() {
    return newInstance();
  }

  public static HeadInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HeadInterceptor newInstance() {
    return new HeadInterceptor();
  }

  private static final class InstanceHolder {
    private static final HeadInterceptor_Factory INSTANCE = new HeadInterceptor_Factory();
  }
}
