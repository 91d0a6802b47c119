/*
 * Converts org.json objects and arrays into plain Kotlin maps and lists. toMap and toList call
 * each other to convert nested JSONObject and JSONArray values, and all other values are kept
 * exactly as get returns them.
 */
package io.gallero.common

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keys go into a HashMap, so the result does not keep the JSON key order; JSONObject.NULL entries
 * stay as that sentinel rather than Kotlin null.
 */
fun JSONObject.toMap(): Map<String, Any> = keys().asSequence().associateWithTo(HashMap<String, Any>()) {
    when (val value = get(it)) {
        is JSONArray -> value.toList()
        is JSONObject -> value.toMap()
        else -> value
    }
}

@Throws(JSONException::class)
fun JSONArray.toList(): List<Any> = (0 until length()).map {
    when (val value = get(it)) {
        is JSONArray -> value.toList()
        is JSONObject -> value.toMap()
        else -> value
    }
}

/** The form most configuration classes call: `toMap(json)`. */
@JvmName("jsonToMap")
fun toMap(json: JSONObject): Map<String, Any> = json.toMap()
