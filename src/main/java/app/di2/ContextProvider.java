package app.di2;

import M5.d_2;
import M5.e_2;

import android.content.Context;

/**
 * Exposes the component's Context as a binding, so modules can take it as an argument.
 */
public final class ContextProvider implements e_2 {
    public final ScannerComponent component;

    public ContextProvider(ScannerComponent component) {
        this.component = component;
    }

    public static ContextProvider create(ScannerComponent component) {
        return new ContextProvider(component);
    }

    public static Context provideContext(ScannerComponent component) {
        return (Context) d_2.e(component.context());
    }

    /**
     * The component is queried again on every call.
     */
    @Override
    public Context get() {
        return provideContext(component);
    }
}
