package io.gallero.sdk.textpattern.assets;

/**
 * Android Resources API holder
 */
public final class TextPatternAssetsResources {
  /**
   * Private and with no members, so this holder cannot be instantiated.
   */
  private TextPatternAssetsResources() {}

}
