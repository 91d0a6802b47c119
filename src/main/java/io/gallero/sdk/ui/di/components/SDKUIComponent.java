package io.gallero.sdk.ui.di.components;

import component.SdkComponent;

/**
 * What the View-based screens' components read from the SDK: the storages, the engines, the licence
 * manager and the camera settings, as the SdkComponent it is built over provides them
 * (DaggerSDKUIComponent hands each one on).
 */
public interface SDKUIComponent extends SdkComponent {
}
