/*
 * Wraps one Application: context() returns that same object typed as a Context, and assetManager()
 * reads its assets on every call.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.content.res.AssetManager

/**
 * Hands the application, its context and its assets to the SDK graph.
 */
class ApplicationModule(private val application: Application) {
    fun application(): Application = application

    fun context(): Context = application

    fun assetManager(): AssetManager = application.assets
}
