/*
 * Every create call asks the matched Provider for an instance, so that Provider's own scoping
 * decides whether the instance is new.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * ViewModelProvider.Factory over a Dagger map from view model class to the provider that builds it.
 * A class missing from the map is looked up among its subclasses in the map.
 */
class ProviderViewModelFactory(private val providers: Map<*, *>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // When several subclass keys match, the map's iteration order picks one; when none
        // matches, an IllegalArgumentException naming the class is thrown.
        val provider = providers[modelClass]
            ?: providers.entries.firstOrNull { (key, _) -> key is Class<*> && modelClass.isAssignableFrom(key) }?.value
            ?: throw IllegalArgumentException("Unknown view model class $modelClass")
        @Suppress("UNCHECKED_CAST")
        return (provider as Provider<*>).get() as T
    }
}
