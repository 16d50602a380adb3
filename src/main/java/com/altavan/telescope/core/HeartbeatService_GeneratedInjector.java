/*
 * Declares the one method that injects a HeartbeatService; ServiceC implements it.
 */
package com.altavan.telescope.core;

public interface HeartbeatService_GeneratedInjector {
  void injectHeartbeatService(HeartbeatService heartbeatService);
}
