/*
 * Turns a map of providers into a ViewModelProvider.Factory by wrapping it in
 * ProviderViewModelFactory.
 */
package app.scanner.factory

import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ProviderViewModelFactory

class ViewModelProviderFactory {
    fun createViewModelFactory(providers: Map<*, *>): ViewModelProvider.Factory = ProviderViewModelFactory(providers)
}
