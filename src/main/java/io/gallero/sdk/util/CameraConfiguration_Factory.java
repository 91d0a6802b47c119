/*
 * Supplies CameraConfiguration objects through one shared factory instance, reached via create,
 * whose get builds a new configuration on each call.
 */
package io.gallero.sdk.util;

import dagger.internal.Factory;

public final class CameraConfiguration_Factory implements Factory {

  // Lazily holds the shared factory instance.
  public static abstract class InstanceHolder {
    public static final CameraConfiguration_Factory instance = new CameraConfiguration_Factory();

    public static CameraConfiguration_Factory getInstance() {
      return instance;
    }
  }

  public static CameraConfiguration_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static CameraConfiguration newInstance() {
    return new CameraConfiguration();
  }

  @Override
  public CameraConfiguration get() {
    // Delegates to newInstance, so no configuration is cached and separate get calls never share
    // an object.
    return newInstance();
  }
}
