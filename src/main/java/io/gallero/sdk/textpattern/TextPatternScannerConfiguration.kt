package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import org.json.JSONObject

/** Configuration of the [TextPatternScanner], with the settings its callers set. */
@Parcelize
data class TextPatternScannerConfiguration(
    /** Limit of the OCR resolution, to lower peak memory; 0 means no limit. */
    var ocrResolutionLimit: Int = 0,
    /** Maximum number of frames accumulated for one result. */
    var maximumNumberOfAccumulatedFrames: Int = 3,
    /** Minimum number of frames with an equal result before it is reported. */
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,
    /** Checks and cleans each recognised text before the scanner reports it; null: the recogniser's own verdict. */
    var validator: @RawValue ContentValidator? = null,
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("ocrResolutionLimit")) (source["ocrResolutionLimit"] as Number).toInt() else 0,
        if (source.containsKey("maximumNumberOfAccumulatedFrames")) (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun deepCopy(): TextPatternScannerConfiguration = copy()

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put("ocrResolutionLimit", ocrResolutionLimit)
        it.put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
        it.put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)
    }
}
