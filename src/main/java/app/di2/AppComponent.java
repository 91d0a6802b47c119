package app.di2;

/**
 * Entry point for building the SDK component; callers get a builder through builder().
 */
public abstract class AppComponent {
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Collects the three modules; build() checks them before it creates the component.
   */
  public static final class AppComponentBuilder {
    public ApplicationModule applicationModule;

    public ScannerModule serviceModule;

    public StorageModule storageModule;

    public AppComponentBuilder setApplicationModule(ApplicationModule applicationModule) {
      // Each setter passes its module through M5.d_2.b before storing it.
      this.applicationModule = M5.d_2.b(applicationModule);
      return this;
    }

    public AppComponentBuilder setServiceModule(ScannerModule serviceModule) {
      this.serviceModule = M5.d_2.b(serviceModule);
      return this;
    }

    public AppComponentBuilder setStorageModule(StorageModule storageModule) {
      this.storageModule = M5.d_2.b(storageModule);
      return this;
    }

    public GalleroSdkComponent build() {
      // All three modules are passed to M5.d_2.a together with their class before the component is
      // constructed.
      M5.d_2.a(applicationModule, ApplicationModule.class);
      M5.d_2.a(serviceModule, ScannerModule.class);
      M5.d_2.a(storageModule, StorageModule.class);
      return new AppComponentImpl(applicationModule, serviceModule, storageModule);
    }
  }
}
