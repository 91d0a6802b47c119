/*
 * Builds the SDK component: a caller gets a builder, sets the application, scanner and storage
 * modules with chained setters, then calls build() to get an AppComponentImpl typed as
 * GalleroSdkComponent. build() rejects a builder that still has a null module, so all three
 * setters must run before it.
 */
package app.di2;

import dagger.internal.Preconditions;

public abstract class AppComponent {
  /**
   * Returns a fresh builder on each call, so modules set on one builder never carry over to
   * another build.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    /**
     * Stays null until setApplicationModule runs; build() then throws IllegalStateException naming
     * ApplicationModule.
     */
    public ApplicationModule applicationModule;

    public ScannerModule serviceModule;

    public StorageModule storageModule;

    /**
     * Calling a setter again replaces the module stored earlier.
     */
    public AppComponentBuilder setApplicationModule(ApplicationModule applicationModule) {
      // Each setter passes its module through Preconditions.checkNotNull before storing it.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public AppComponentBuilder setServiceModule(ScannerModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public AppComponentBuilder setStorageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public GalleroSdkComponent build() {
      // All three modules are passed to Preconditions.checkBuilderRequirement together with their class before the component is
      // constructed.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      Preconditions.checkBuilderRequirement(serviceModule, ScannerModule.class);
      Preconditions.checkBuilderRequirement(storageModule, StorageModule.class);
      return new AppComponentImpl(applicationModule, serviceModule, storageModule);
    }
  }
}
