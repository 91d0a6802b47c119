/*
 * Turns the creation parameters Flutter sends for the camera and cropping views into typed
 * configuration objects. Each converter writes the map as a JSON tree with the caller's Gson and
 * reads that tree back into the target class with the file's own plain Gson.
 */
package io.gallero.sdk.flutter

import com.google.gson.Gson
import io.gallero.sdk.flutter.camera.config.BarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.BarcodeItemOverlayViewConfig
import io.gallero.sdk.flutter.camera.config.CroppingViewConfig
import io.gallero.sdk.flutter.camera.config.DocumentClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.McClassicCameraConfiguration

/**
 * The creation parameter [name] of a platform view, or null when Flutter did not send it.
 */
fun checkParam(params: Map<String, Any?>, name: String): Any? = params[name]

/**
 * The camera views' configurations arrive as the maps of Flutter's standard codec, keyed by field
 * name. The given gson writes the map as JSON; it is read back by a plain Gson, as the views' gson
 * reads only @Expose fields, which these configuration classes do not mark.
 */
private val configReader = Gson()

/**
 * The round trip lets Gson coerce codec values to field types, e.g. an Int 5 sent for a Float
 * field reads back as 5.0, and keys without a matching field are ignored.
 */
private fun <T> Map<String, Any?>.readAs(gson: Gson, type: Class<T>): T =
    configReader.fromJson(gson.toJsonTree(this), type)

/**
 * The two free functions below take the map as a parameter instead of as a receiver, with the same
 * conversion.
 */
fun HashMap<String, Any>.toBarcodeClassicCameraConfiguration(gson: Gson): BarcodeClassicCameraConfiguration =
    readAs(gson, BarcodeClassicCameraConfiguration::class.java)

fun toBarcodeItemOverlayViewConfig(map: HashMap<String, Any>, gson: Gson): BarcodeItemOverlayViewConfig =
    map.readAs(gson, BarcodeItemOverlayViewConfig::class.java)

fun toMedicalCertificateConfig(map: HashMap<String, Any>, gson: Gson): McClassicCameraConfiguration =
    map.readAs(gson, McClassicCameraConfiguration::class.java)

fun HashMap<String, Any>.toDocumentClassicCameraConfiguration(gson: Gson): DocumentClassicCameraConfiguration =
    readAs(gson, DocumentClassicCameraConfiguration::class.java)

fun HashMap<String, Any>.toCroppingViewConfig(gson: Gson): CroppingViewConfig =
    readAs(gson, CroppingViewConfig::class.java)
