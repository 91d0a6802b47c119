/*
 * Supplies the Context held by an ApplicationModule as a Dagger Factory. get() calls the static
 * provideContext, which re-reads the module each time.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

public final class ContextProvider implements Factory {
    public final ApplicationModule component;

    public ContextProvider(ApplicationModule component) {
        this.component = component;
    }

    public static ContextProvider create(ApplicationModule component) {
        return new ContextProvider(component);
    }

    /**
     * A null from the module's context() is turned into a NullPointerException rather than being
     * passed on.
     */
    public static Context provideContext(ApplicationModule component) {
        return (Context) Preconditions.checkNotNullFromProvides(component.context());
    }

    @Override
    public Context get() {
        return provideContext(component);
    }
}
