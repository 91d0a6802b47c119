/*
 * Converts between org.json objects and Gson through their JSON text, and reads optional values.
 */
package io.gallero.sdk_wrapper.extensions

import com.google.gson.Gson
import io.gallero.sdk_wrapper.SBWrapper
import org.json.JSONObject

/**
 * Reads this JSON into [clazz] with the wrapper's Gson.
 */
internal fun <T> JSONObject.deserialize(clazz: Class<T>): T = SBWrapper.gson.fromJson(toString(), clazz)

internal inline fun <reified T> JSONObject.deserialize(): T = deserialize(T::class.java)

/**
 * Throws JSONException when src serializes to anything but an object, such as a list or a plain
 * string.
 */
internal fun Gson.toJSONObject(src: Any): JSONObject = JSONObject(toJson(src))

/**
 * The string under [key], or [default] when the key is missing or null.
 */
internal fun JSONObject.getStringOrDefault(key: String, default: String?): String? =
    if (isNull(key)) default else getString(key)

/**
 * True only for a non-null collection with at least one element.
 */
internal fun isNotNullOrEmpty(collection: Collection<*>?): Boolean = !collection.isNullOrEmpty()
