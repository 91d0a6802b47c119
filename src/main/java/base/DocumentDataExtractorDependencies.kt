/*
 * Holds the view model factory that a screen's component sets through DependenciesInjector. The
 * view reads it back with viewModelFactory(), so injection has to happen before that first read.
 */
package base

import androidx.lifecycle.ViewModelProvider

/**
 * What a screen's component injects into its view (`component.inject(dependencies)`): the factory
 * of the screen's view models, which the view then hands to `viewModel(factory = ...)`.
 */
class DocumentDataExtractorDependencies {
    /**
     * Reading this before DependenciesInjector has set it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var injectedViewModelFactory: ViewModelProvider.Factory

    /** The factory the component injected; inject must have run before. */
    fun viewModelFactory(): ViewModelProvider.Factory = injectedViewModelFactory
}

/** The components' member injector for [DocumentDataExtractorDependencies]. */
object DependenciesInjector {
    @JvmStatic
    fun injectViewModelFactory(dependencies: DocumentDataExtractorDependencies, viewModelFactory: ViewModelProvider.Factory) {
        dependencies.injectedViewModelFactory = viewModelFactory
    }
}
