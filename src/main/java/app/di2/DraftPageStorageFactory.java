package app.di2;

import M5.e_2;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;

/**
 * Factory for DraftPageStorage, built by the StorageModule from the page storage settings.
 */
public final class DraftPageStorageFactory implements e_2 {
  public final StorageModule module;

  public final e_2<PageStorageSettings> settingsProvider;

  public DraftPageStorageFactory(StorageModule module,
      e_2<PageStorageSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DraftPageStorage get() {
    return provideDraftPageStorage(module, settingsProvider.get());
  }

  public static DraftPageStorageFactory create(StorageModule module,
      e_2<PageStorageSettings> settingsProvider) {
    return new DraftPageStorageFactory(module, settingsProvider);
  }

  public static DraftPageStorage provideDraftPageStorage(StorageModule instance,
      PageStorageSettings settings) {
    // The module's result is passed through M5.d_2.e before it is returned.
    return M5.d_2.e(instance.createDraftPageStorage(settings));
  }
}
