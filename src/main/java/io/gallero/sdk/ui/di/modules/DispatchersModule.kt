/*
 * Binds IDispatchersProvider to the standard coroutine dispatchers.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
class DispatchersModule {

    /**
     * Returns a new provider on each request, where io is Dispatchers.IO for blocking file work
     * and background is Dispatchers.Default for CPU work.
     */
    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider = object : IDispatchersProvider {
        override val io: CoroutineDispatcher = Dispatchers.IO
        override val background: CoroutineDispatcher = Dispatchers.Default
    }
}
