package app.di2;

import M5.d_2;
import M5.e_2;

import android.app.Application;

/**
 * Exposes the component's Application as a binding, so other providers can depend on it through a
 * provider.
 */
public final class ApplicationProvider implements e_2 {

    public final ScannerComponent component;

    public ApplicationProvider(ScannerComponent component) {
        this.component = component;
    }

    public static ApplicationProvider create(ScannerComponent component) {
        return new ApplicationProvider(component);
    }

    /**
     * Reads the value from the component rather than from a module.
     */
    public static Application provideApplication(ScannerComponent component) {
        return (Application) d_2.e(component.application());
    }


    /**
     * The component is asked again on every call.
     */
    @Override
    public Application get() {
        return provideApplication(component);
    }
}
