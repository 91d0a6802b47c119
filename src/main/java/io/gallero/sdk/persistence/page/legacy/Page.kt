/*
 * Holds one legacy document page as an immutable value: id, detected polygon, detection status,
 * filters, image size limit and image source. Secondary constructors accept shorter argument sets
 * and fill every other field with defaults. The page crosses process boundaries through a
 * hand-written Parcel format, and the write order in writeToParcel must match the read order in
 * Creator.createFromParcel. It is also Java Serializable.
 */
package io.gallero.sdk.persistence.page.legacy

import kotlin.Deprecated
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.page.PageImageSource
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.process.ImageFilterType
import java.io.Serializable
import java.util.UUID

/**
 * A document page which contains information about the detected polygon, filters and id.
 */
@Deprecated("")
data class Page(
        /**
         * Random generated UUID
         */
        val pageId: String = UUID.randomUUID().toString(),

        /**
         * A polygon of the detected document.
         */
        val polygon: List<PointF> = listOf(),

        /**
         * A [DocumentDetectionStatus] of this page that provides
         * additional information about the document detection result.
         */
        val detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,

        /**
         * [ImageFilterType] saved on the [Page] object.
         */
        @property:Deprecated("")
        val filter: ImageFilterType = ImageFilterType.NONE,

        /**
         * Sets a list of [ParametricFilter] to be applied to the page's image.
         */
        val parametricFilters: List<ParametricFilter> = emptyList(),

        /**
         * Sets a document image size limit for perspective transformation.
         * Default value sets size equals to [Size] with width = [Integer.MAX_VALUE] and height = [Integer.MAX_VALUE]
         */
        val documentImageSizeLimit: Size = Size(),

        /**
         * Keeps an information about the source of this page's image.
         */
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
) : Parcelable, Serializable {

        /**
         * Sets the limit for the document image.
         *
         * @param width the width limit value
         * @param height the height limit value
         */
        data class Size(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE) : Serializable

        /**
         * Takes only the older ImageFilterType, so parametric filters start empty, the size limit
         * is unbounded and the source is UNDEFINED.
         */
        @Deprecated("")
        constructor(
                pageId: String = UUID.randomUUID().toString(),
                polygon: List<PointF> = emptyList(),
                detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
                filter: ImageFilterType,
        )  : this (pageId, polygon, detectionStatus, filter, emptyList(), Size(), PageImageSource.UNDEFINED)

        /**
         * Builds a page from parametric filters only, with the legacy filter fixed to NONE.
         */
        constructor(
                pageId: String = UUID.randomUUID().toString(),
                polygon: List<PointF> = emptyList(),
                detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
                parametricFilters: List<ParametricFilter> = emptyList(),
        )  : this (pageId, polygon, detectionStatus, ImageFilterType.NONE, parametricFilters, Size(), PageImageSource.UNDEFINED)

        /**
         * Wraps one optional filter into a list: null gives an empty list, and a filter f gives
         * parametricFilters = [f].
         */
        constructor(
                pageId: String = UUID.randomUUID().toString(),
                polygon: List<PointF> = emptyList(),
                detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
                parametricFilter: ParametricFilter? = null,
        )  : this (pageId, polygon, detectionStatus, ImageFilterType.NONE, parametricFilter?.let { listOf(it) }.orEmpty(), Size(), PageImageSource.UNDEFINED)

        constructor(
                pageId: String = UUID.randomUUID().toString(),
                polygon: List<PointF> = emptyList(),
                detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        )  : this (pageId, polygon, detectionStatus, ImageFilterType.NONE, emptyList(), Size(), PageImageSource.UNDEFINED)

        /**
         * The only secondary constructor that takes a size limit, and documentImageSizeLimit has
         * no default, so callers must supply it.
         */
        constructor(
                pageId: String = UUID.randomUUID().toString(),
                polygon: List<PointF> = emptyList(),
                detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
                parametricFilters: List<ParametricFilter> = emptyList(),
                documentImageSizeLimit: Size,
        )  : this (pageId, polygon, detectionStatus, ImageFilterType.NONE, parametricFilters, documentImageSizeLimit, PageImageSource.UNDEFINED)

        /**
         * Returns 0, reporting no special parcel content such as file descriptors.
         */
        override fun describeContents() = 0

        /**
         * Writes the fields in this fixed order: id, then the point count and each point, then
         * status and legacy filter as enum names. Next come the filter count and each filter, the
         * size limit as a Serializable, and the source name. Creator reads them back in exactly
         * this order, so any change here must be mirrored there.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(pageId)
                // The count goes first so the reader knows how many points follow; for example, a
                // four-corner polygon writes 4 and then four PointF entries.
                dest.writeInt(polygon.size)
                for (point in polygon) {
                        dest.writeParcelable(point, flags)
                }
                // Enums travel as their names and are restored with valueOf, so writer and reader
                // need the same constant names.
                dest.writeString(detectionStatus.name)
                dest.writeString(filter.name)

                dest.writeInt(parametricFilters.size)
                for (filter in parametricFilters) {
                        dest.writeParcelable(filter, flags)
                }

                // Size is written through Java serialization rather than field by field, which
                // relies on Size implementing Serializable.
                dest.writeSerializable(documentImageSizeLimit)
                dest.writeString(pageImageSource.name)
        }

        class Creator : Parcelable.Creator<Page> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(dest: Parcel): Page {
                        val pageId: String? = dest.readString()
                        val polygonSize: Int = dest.readInt()
                        // The list is preallocated with the count read above, and its items are
                        // nullable because readParcelable may return null.
                        val polygon: MutableList<PointF?> = ArrayList<PointF?>(polygonSize)
                        for (i in 0 until polygonSize) {
                                val point: PointF? = dest.readParcelable<PointF>(Page::class.java.classLoader)
                                polygon.add(point)
                        }
                        // The !! throws if the string is missing, and valueOf throws
                        // IllegalArgumentException for an unknown name.
                        val detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.valueOf(dest.readString()!!)
                        val filter: ImageFilterType = ImageFilterType.valueOf(dest.readString()!!)

                        val parametricFiltersSize: Int = dest.readInt()
                        val parametricFilters: MutableList<ParametricFilter?> = ArrayList<ParametricFilter?>(parametricFiltersSize)
                        for (i in 0 until parametricFiltersSize) {
                                val filter: ParametricFilter? = dest.readParcelable<ParametricFilter>(Page::class.java.classLoader)
                                parametricFilters.add(filter)
                        }

                        // The cast throws ClassCastException if this slot holds anything other
                        // than a Size.
                        val scaleLimit: Size = dest.readSerializable() as Size
                        val pageImageSource: PageImageSource = PageImageSource.valueOf(dest.readString()!!)

                        // The unchecked casts, whose warning is suppressed above, hand the
                        // nullable lists to the primary constructor as non-null element lists.
                        return Page(pageId!!, polygon as List<PointF>, detectionStatus, filter, parametricFilters as List<ParametricFilter>, scaleLimit, pageImageSource)
                }

               /**
                * Allocates a typed array for a parcelled Page collection, with every entry
                * starting as null.
                */
               override fun newArray(size: Int): Array<Page?> {
                        return arrayOfNulls<Page>(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Page> = Creator()
        }
}
