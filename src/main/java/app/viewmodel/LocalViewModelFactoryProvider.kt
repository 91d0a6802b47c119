/*
 * A host supplies one factory builder, and each screen calls create with its own arguments to get
 * its factory.
 */
package app.viewmodel

import android.os.Bundle
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the ViewModel factory of a screen for its arguments (navigation arguments or an empty
 * bundle); the screen's host provides it through [LocalViewModelFactoryProvider].
 */
fun interface DocumentDataExtractorFlowHelperFactory {
    fun create(arguments: Bundle): ViewModelProvider.Factory
}

/**
 * This is a static local, so reads are not tracked. Its default throws, so a screen composed
 * outside a provider fails at once.
 */
val LocalViewModelFactoryProvider = staticCompositionLocalOf<DocumentDataExtractorFlowHelperFactory> {
    error("No ViewModel factory provider was provided via LocalViewModelFactoryProvider")
}
