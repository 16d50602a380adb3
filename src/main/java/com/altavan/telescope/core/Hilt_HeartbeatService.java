/*
 * Lets HeartbeatService get its OkHttpClient from the service component. componentManager()
 * creates the manager lazily under a lock, generatedComponent() asks it for the ServiceC, and
 * inject() passes the service to ServiceCImpl.
 */
package com.altavan.telescope.core;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of HeartbeatService. Its ServiceC is made from the application's SingletonC, and the
 * service is injected once in onCreate, before HeartbeatService's own onCreate body runs.
 */
public abstract class Hilt_HeartbeatService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager is set, and the
    // second check inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // A plain flag guards this, so repeated calls inject only once; the service's OkHttpClient is
    // set here.
    if (!injected) {
      injected = true;
      ((HeartbeatService_GeneratedInjector) generatedComponent()).injectHeartbeatService(UnsafeCasts.<HeartbeatService>unsafeCast(this));
    }
  }
}
