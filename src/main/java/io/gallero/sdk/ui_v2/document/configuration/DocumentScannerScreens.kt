/*
 * Groups the configurations of four scanner screens (camera, review, cropping, reorder pages) and
 * moves them between a key/value map or JSON object, an Android Parcel, and deep copies. Each way
 * in fills any missing part with that part's default. toJson writes the same four keys that the
 * map constructor reads, so a JSON round trip keeps every part. Parceling writes the four parts
 * back to back, and Creator must read them in exactly that order.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Screen customizations of the Document Scanner.
 */

data class DocumentScannerScreens(
    /** Customizable camera screen.  */
    var camera: CameraScreenConfiguration = CameraScreenConfiguration(),
    
    /** Customizable review screen.  */
    var review: ReviewScreenConfiguration = ReviewScreenConfiguration(),
    
    /** Customizable cropping screen.  */
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
    
    /** Customizable reorder pages screen.  */
    var reorderPages: ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration(),
) : Parcelable {
    /**
     * A key that is present must hold a nested map. If a present key's value is null or not a map,
     * the cast throws instead of falling back to the default. An absent key gives the default
     * screen.
     */
    constructor(source: Map<String, Any?>) : this(
        camera = if (source.containsKey("camera")) CameraScreenConfiguration(source["camera"] as Map<String, Any?>)
                   else CameraScreenConfiguration(),
        review = if (source.containsKey("review")) ReviewScreenConfiguration(source["review"] as Map<String, Any?>)
                   else ReviewScreenConfiguration(),
        cropping = if (source.containsKey("cropping")) CroppingScreenConfiguration(source["cropping"] as Map<String, Any?>)
                   else CroppingScreenConfiguration(),
        reorderPages = if (source.containsKey("reorderPages")) ReorderPagesScreenConfiguration(source["reorderPages"] as Map<String, Any?>)
                       else ReorderPagesScreenConfiguration()
)
    constructor(json: JSONObject) : this(json.toMap())

	override fun describeContents(): Int {	
        return 0
    }

	/**
	 * Each child writes its own fields inline, with no class name or null marker. The stream can
	 * only be read by calling the four child CREATORs in this same order, as createFromParcel
	 * does.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
        this.camera.writeToParcel(dest, flags)
        this.review.writeToParcel(dest, flags)
        this.cropping.writeToParcel(dest, flags)
        this.reorderPages.writeToParcel(dest, flags)
    }

    /**
     * Clones each child too, unlike the data class copy(), which would share the same mutable
     * child objects between the two instances.
     */
    fun clone() : DocumentScannerScreens {
        return DocumentScannerScreens(
            this.camera.clone(),
            this.review.clone(),
            this.cropping.clone(),
            this.reorderPages.clone()
        )
    }
    
    companion object {
        
        @JvmStatic
        fun default() = DocumentScannerScreens()
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScannerScreens> = Creator()
    }

    class Creator: Parcelable.Creator<DocumentScannerScreens> {
        override fun createFromParcel(source: Parcel): DocumentScannerScreens {
            return DocumentScannerScreens(
                camera = CameraScreenConfiguration.CREATOR.createFromParcel(source),
                review = ReviewScreenConfiguration.CREATOR.createFromParcel(source),
                cropping = CroppingScreenConfiguration.CREATOR.createFromParcel(source),
                reorderPages = ReorderPagesScreenConfiguration.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<DocumentScannerScreens?> {
            return kotlin.arrayOfNulls(size)
        }
    }

    /**
     * Serializes this structure into JSON.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("camera", camera.toJson(config))
        json.put("review", review.toJson(config))
        json.put("cropping", cropping.toJson(config))
        json.put("reorderPages", reorderPages.toJson(config))
        
        return json
    }

}
