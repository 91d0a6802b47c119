package app.di2;

import M5.e_2;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;

/**
 * Factory for LegacyPageStorage, built from the shared PageStorageSettings.
 */
public final class LegacyPageStorageFactory implements e_2 {
  public final StorageModule module;

  public final e_2<PageStorageSettings> settingsProvider;

  public LegacyPageStorageFactory(StorageModule module,
      e_2<PageStorageSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public LegacyPageStorage get() {
    return provideLegacyPageStorage(module, settingsProvider.get());
  }

  public static LegacyPageStorageFactory create(StorageModule module,
      e_2<PageStorageSettings> settingsProvider) {
    return new LegacyPageStorageFactory(module, settingsProvider);
  }

  public static LegacyPageStorage provideLegacyPageStorage(StorageModule instance,
      PageStorageSettings settings) {
    // The module's result is passed through M5.d_2.e before it is returned.
    return M5.d_2.e(instance.createLegacyPageStorage(settings));
  }
}
