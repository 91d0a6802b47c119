/*
 * Holds the set-document-image arguments as gson decodes them: an image URI string and the raw
 * page JSON under the key "page". The bitmap, an org.json copy of the page and a typed Page are
 * each built lazily on first access. The delegates are transient, so gson ignores them.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import android.graphics.Bitmap

import androidx.annotation.Keep

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUri

import org.json.JSONObject

@Keep
data class SBDSetDocumentImageArgs(
    private val imageFileUri: String = "",
    @SerializedName("page")
    private val pageAsGsonObject: JsonObject = JsonObject(),
) {
    @delegate:Transient
    val imageAsBitmap: Bitmap by lazy { imageFileUri.toValidUri().toBitmap() }

    /**
     * This is a separate mutable copy; runSetDocumentImage puts the new URIs into it and returns
     * it.
     */
    @delegate:Transient
    val pageAsJson: JSONObject by lazy { JSONObject(pageAsGsonObject.toString()) }

    @delegate:Transient
    val page: Page by lazy { SBWrapper.gson.fromJson(pageAsGsonObject, Page::class.java) }
}
