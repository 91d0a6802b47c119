/*
 * Obtains PageStorageSettings from the storage module with no inputs and throws
 * NullPointerException on a null result; the component caches it and feeds it to the legacy, draft
 * and document page storages.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.page.PageStorageSettings;

public final class PageStorageSettingsFactory implements Factory {
  public final StorageModule module;

  public PageStorageSettingsFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public PageStorageSettings get() {
    return providePageStorageSettings(module);
  }

  public static PageStorageSettingsFactory create(StorageModule module) {
    return new PageStorageSettingsFactory(module);
  }

  public static PageStorageSettings providePageStorageSettings(StorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createPageStorageSettings());
  }
}
