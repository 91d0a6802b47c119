/*
 * Supplies the AssetManager held by an ApplicationModule as a Dagger Factory. get() delegates to
 * the static provideAssetManager and keeps no instance between calls.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.res.AssetManager;

public final class AssetManagerProvider implements Factory {
    public final ApplicationModule component;

    public AssetManagerProvider(ApplicationModule component) {
        this.component = component;
    }

    public static AssetManagerProvider create(ApplicationModule component) {
        return new AssetManagerProvider(component);
    }

    /**
     * If the module's assetManager() returns null, checkNotNullFromProvides throws
     * NullPointerException before the cast is reached.
     */
    public static AssetManager provideAssetManager(ApplicationModule component) {
        return (AssetManager) Preconditions.checkNotNullFromProvides(component.assetManager());
    }

    @Override
    public AssetManager get() {
        return provideAssetManager(component);
    }
}
