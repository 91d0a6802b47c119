package io.gallero.sdk.textpattern.prebuilt_assets;

/**
 * Android Resources API holder
 */
public final class TextPatternPrebuiltAssetsResources {
  /**
   * Private and with no members, so this holder cannot be instantiated.
   */
  private TextPatternPrebuiltAssetsResources() {}

}
