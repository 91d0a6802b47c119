/*
 * Supplies LegacyPageStorage from the storage module using PageStorageSettings taken from a
 * provider on each get(). AppComponentImpl caches it, and the legacy, draft and document page file
 * storage chains all read that one instance.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;

public final class LegacyPageStorageFactory implements Factory {
  public final StorageModule module;

  public final Provider<PageStorageSettings> settingsProvider;

  public LegacyPageStorageFactory(StorageModule module,
      Provider<PageStorageSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Reads the settings provider on every call and delegates to the static provide method, so calls
   * made with and without the factory behave alike.
   */
  @Override
  public LegacyPageStorage get() {
    return provideLegacyPageStorage(module, settingsProvider.get());
  }

  public static LegacyPageStorageFactory create(StorageModule module,
      Provider<PageStorageSettings> settingsProvider) {
    return new LegacyPageStorageFactory(module, settingsProvider);
  }

  public static LegacyPageStorage provideLegacyPageStorage(StorageModule instance,
      PageStorageSettings settings) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.createLegacyPageStorage(settings));
  }
}
