package io.gallero.sdk.textpattern;

/**
 * Android Resources API holder
 */
public final class TextPatternResources {
  /**
   * Private so the holder is used only through its static members.
   */
  private TextPatternResources() {}

  /** Resources for dimen */
  public static final class dimen {
    /**
     * Not final, so this ID is no compile-time constant and cannot be a switch case label.
     */
    public static int wordbox_rounded_corner_radius = 2131165799;

    private dimen() {}

  }
}
