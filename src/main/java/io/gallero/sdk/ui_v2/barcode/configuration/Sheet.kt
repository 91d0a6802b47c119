/*
 * Holds the barcode sheet settings: display mode, collapsed visible height and list button. JSON
 * is turned into a map and read by the map constructor, which parses the two enums by name and
 * builds the button from its nested map. toJson writes the same keys back, so its output can be
 * read again.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BadgedButton
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Sheet(
    var mode: SheetMode = SheetMode.COLLAPSED_SHEET,
    var collapsedVisibleHeight: CollapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
    var listButton: BadgedButton = BadgedButton(),
) : Parcelable {
    // Keys missing from the map fall back to the defaults.
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("mode")) SheetMode.fromJson(source["mode"] as String) else SheetMode.COLLAPSED_SHEET,
        if (source.containsKey("collapsedVisibleHeight")) CollapsedVisibleHeight.fromJson(source["collapsedVisibleHeight"] as String) else CollapsedVisibleHeight.SMALL,
        if (source.containsKey("listButton")) BadgedButton(source["listButton"] as Map<String, Any?>) else BadgedButton()
    )
    /**
     * If a key is present but its value is null or of the wrong type, its cast throws.
     */
    constructor(json: JSONObject) : this(json.toMap())
    companion object {
        @JvmStatic
        fun default(): Sheet = Sheet()
    }
    /**
     * The enum values are reused, and the button goes through its own clone() instead of being
     * shared.
     */
    fun clone(): Sheet = Sheet(
        mode,
        collapsedVisibleHeight,
        listButton.clone()
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val stringBuilder = JSONObject()
        stringBuilder.put("mode", mode.toJson())
        stringBuilder.put("collapsedVisibleHeight", collapsedVisibleHeight.toJson())
        stringBuilder.put("listButton", listButton.toJson(config))
        return stringBuilder
    }
}
