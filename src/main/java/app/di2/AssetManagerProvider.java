package app.di2;

import M5.d_2;
import M5.e_2;

import android.content.res.AssetManager;

/**
 * Exposes the component's AssetManager as a binding, re-read from the component on each call.
 */
public final class AssetManagerProvider implements e_2 {
    public final ScannerComponent component;

    public AssetManagerProvider(ScannerComponent component) {
        this.component = component;
    }

    public static AssetManagerProvider create(ScannerComponent component) {
        return new AssetManagerProvider(component);
    }

    public static AssetManager provideAssetManager(ScannerComponent component) {
        return (AssetManager) d_2.e(component.assetManager());
    }

    @Override
    public AssetManager get() {
        return provideAssetManager(component);
    }
}
