/*
 * Converts the SDK's legacy Page to and from JSON through an intermediate wrapper data class. On
 * write, the page is copied into the wrapper, which also looks up its image and preview file URIs
 * in SBDWrapper.legacyPageFileStorage. The wrapper is then serialized with SBWrapper.gson and
 * embedded as a raw nested object. On read, the same Gson decodes the object into the wrapper,
 * which is rebuilt into a Page. The four file URI fields go out only and are dropped when the page
 * is rebuilt.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import android.graphics.PointF
import android.net.Uri

import androidx.annotation.Keep

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import io.gallero.page.PageImageSource
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.withHash
import androidx.core.net.toFile

internal class SBDLegacyPageTypeAdapter : TypeAdapter<Page>() {
	override fun write(jsonWriter: JsonWriter?, nativePage: Page?) {
		val pageStr = nativePage?.let {
			val wrapperPage = SBDLegacyPageWrapper.fromNativePage(nativePage)
			SBWrapper.gson.toJson(wrapperPage)
		}
		// The wrapper is written as a nested object, the form read() takes; a null page or a null
		// writer falls through to nullValue.
		if (pageStr != null && jsonWriter?.jsonValue(pageStr) != null) return
		jsonWriter?.nullValue()
	}

	override fun read(jsonReader: JsonReader?): Page? {
		return jsonReader?.let {
			// A JSON null is consumed so the reader moves past it, and it yields a null page.
			if (jsonReader.peek() === JsonToken.NULL) {
				jsonReader.nextNull()
				null
			} else {
				// Reads a nested object; any other token makes asJsonObject throw.
				val jsonoElement = JsonParser.parseReader(jsonReader).asJsonObject
				// This return leaves read itself from inside the let block.
				return (SBWrapper.gson.fromJson(jsonoElement, SBDLegacyPageWrapper::class.java))
					.toNativePage()
			}
		}
	}

	@Keep
	data class SBDLegacyPageWrapper(
		val pageId: String,
		val polygon: List<PointF>,
		val detectionResult: DocumentDetectionStatus,
		val pageImageSource: PageImageSource,
		val filter: ImageFilterType,
		val parametricFilters: List<ParametricFilter>?,
		val documentImageSizeLimit: Page.Size?,
		val originalImageFileUri: String,
		val documentImageFileUri: String?,
		val originalPreviewImageFileUri: String,
		val documentPreviewImageFileUri: String?,
	) {
		fun toNativePage(): Page {
			// When parametricFilters is missing, it is derived from the single filter. NONE gives
			// an empty list, and any other type gives a one-element list holding
			// LegacyFilter(filter.code).
			val parametricFilters = this.parametricFilters ?: if (this.filter == ImageFilterType.NONE) {
				emptyList<ParametricFilter>()
			} else listOf(LegacyFilter(this.filter.code))

			// A null size limit becomes a default Page.Size(), and none of the file URI fields are
			// passed on to the Page.
			return Page(
				pageId,
				polygon,
				detectionResult,
				filter,
				parametricFilters,
				documentImageSizeLimit ?: Page.Size(),
				pageImageSource
			)
		}

		companion object {
			fun fromNativePage(nativePage: Page): SBDLegacyPageWrapper {
				val pageFileStorage = SBDWrapper.legacyPageFileStorage
            // Both original URIs are taken from storage unchecked; only the document URIs depend
            // on the file being present.
            val originalPageFileUri = pageFileStorage.getImageURI(nativePage.pageId, PageFileType.ORIGINAL)
            val originalPagePreviewFileUri = pageFileStorage.getPreviewImageURI(nativePage.pageId, PageFileType.ORIGINAL)
            var documentPageFileUri: Uri? = pageFileStorage.getImageURI(nativePage.pageId, PageFileType.DOCUMENT)
				// Document files are only reported when the document image actually exists
				val documentPagePreviewFileUri = if (documentPageFileUri?.toFile()?.exists() == true)
					// When the document file is missing, documentPageFileUri is cleared too, so
					// both document URIs come out null together. toFile() expects a file-scheme
					// URI.
					pageFileStorage.getPreviewImageURI(nativePage.pageId, PageFileType.DOCUMENT) else {
					documentPageFileUri = null
					null
				}

				return SBDLegacyPageWrapper(
					nativePage.pageId,
					nativePage.polygon,
					nativePage.detectionStatus,
					nativePage.pageImageSource,
					nativePage.filter,
					nativePage.parametricFilters,
					nativePage.documentImageSizeLimit,
					originalPageFileUri.withHash(),
					documentPageFileUri?.withHash(),
					originalPagePreviewFileUri.withHash(),
					documentPagePreviewFileUri?.withHash()
				)
			}
		}
	}

	/**
	 * Key names matching the wrapper's two nullable document URI properties.
	 */
	companion object {
		const val DOCUMENT_IMAGE_FILE_URI_KEY = "documentImageFileUri"
		const val DOCUMENT_PREVIEW_IMAGE_FILE_URI_KEY = "documentPreviewImageFileUri"
	}
}
