package app.di;

/**
 * Type whose only use is as the parameter of {@link ScanningComponent.Builder}'s constructor.
 */
public abstract class ScanningComponentToken {}
