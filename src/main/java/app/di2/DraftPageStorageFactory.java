/*
 * Supplies DraftPageStorage from the storage module using PageStorageSettings read from a provider
 * on each get(). AppComponentImpl caches this factory and shares its settings provider with the
 * legacy and document page storages.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;

public final class DraftPageStorageFactory implements Factory {
  public final StorageModule module;

  public final Provider<PageStorageSettings> settingsProvider;

  public DraftPageStorageFactory(StorageModule module,
      Provider<PageStorageSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Reads the settings provider on every call; in the component that provider always returns one
   * cached settings object.
   */
  @Override
  public DraftPageStorage get() {
    return provideDraftPageStorage(module, settingsProvider.get());
  }

  public static DraftPageStorageFactory create(StorageModule module,
      Provider<PageStorageSettings> settingsProvider) {
    return new DraftPageStorageFactory(module, settingsProvider);
  }

  public static DraftPageStorage provideDraftPageStorage(StorageModule instance,
      PageStorageSettings settings) {
    // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.createDraftPageStorage(settings));
  }
}
