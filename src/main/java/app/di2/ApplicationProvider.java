/*
 * Supplies the Android Application held by an ApplicationModule as a Dagger Factory. get()
 * delegates to the static provideApplication, which asks the module again on each call and keeps
 * no instance of its own.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.Application;

public final class ApplicationProvider implements Factory {

    public final ApplicationModule component;

    public ApplicationProvider(ApplicationModule component) {
        this.component = component;
    }

    public static ApplicationProvider create(ApplicationModule component) {
        return new ApplicationProvider(component);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the module's application() returns
     * null, so callers never receive null.
     */
    public static Application provideApplication(ApplicationModule component) {
        return (Application) Preconditions.checkNotNullFromProvides(component.application());
    }


    @Override
    public Application get() {
        return provideApplication(component);
    }
}
