/*
 * Loads a JSON configuration from the app's assets, optionally overlays caller-supplied JSON on
 * it, and deserializes the merged result into the requested type with Gson. getJsonConfig opens
 * the asset through getJsonReader, merges with updateParameters, then turns the map back into a
 * JSON string so Gson can bind it to T.
 */
package io.gallero.sdk.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * use closes the reader even if parsing throws. The !! throws if the asset text parses to null.
 */
inline fun <reified T : Any> getJsonConfig(context: Context?, assetFileJson: String, gson: Gson, jsonToApply: String?): T {
    return getJsonReader(context, assetFileJson)
        .use { bufferedReader ->
            val defaultConfiguration = gson.fromJson<MutableMap<String, Any?>?>(
                bufferedReader.readText(),
                object : TypeToken<MutableMap<String, Any?>?>() {}.type
            )!!

            val json = if (jsonToApply != null) {
                val updatedConfig = gson.fromJson<Map<String, Any?>?>(
                    jsonToApply,
                    object : TypeToken<Map<String, Any?>?>() {}.type
                )
                updateParameters(updatedConfig!!, defaultConfiguration)
                gson.toJson(defaultConfiguration)
            } else {
                gson.toJson(defaultConfiguration)
            }

            // Re-parsing the merged map's JSON lets Gson map its nested maps onto T's typed
            // fields.
            gson.fromJson(json, T::class.java)
        }
}

fun getJsonReader(context: Context?, assetFileJson: String): BufferedReader {
    // A null context throws here before any asset is opened.
    if (context == null) {
        throw IllegalStateException("GalleroSDK is not initialized")
    }

    return BufferedReader(
        InputStreamReader(context.assets.open(assetFileJson))
    )
}

// Turns printf-style placeholders into ones that Android's string formatting understands.
fun String.toAndroidFormatString(): String {
    // For example, "%li items" becomes "%d items", and "%F" becomes "%.0f", so floats print with
    // no decimals.
    return replace("%li", "%d")
        .replace("%F", "%.0f")
}

// Recursively merges updatedParameters into defaultConfiguration.
@Suppress("UNCHECKED_CAST")
fun updateParameters(
    updatedParameters: Map<String, Any?>,
    defaultConfiguration: MutableMap<String, Any?>,
) {
    // Nested maps merge key by key so sibling defaults survive: default {a:{x:1,y:2}} updated with
    // {a:{x:5}} gives {a:{x:5,y:2}}. Non-map values, null included, replace the default outright.
    updatedParameters.entries.forEach {
        if (it.value is Map<*, *>) {
            val value = it.value as Map<String, Any>
            // If the default holds no map under this key, this cast throws.
            val json = defaultConfiguration[it.key] as MutableMap<String, Any?>
            updateParameters(value, json)
        } else {
            defaultConfiguration[it.key] = it.value
        }
    }
}
