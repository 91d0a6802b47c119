/*
 * Represents the medical-certificate choice of intro image as an IntroImage variant with no state.
 * It can be written to JSON, rebuilt from a map or JSON object, cloned and passed through a
 * Parcel. All instances are interchangeable, because each carries only its fixed type tag.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class MedicalCertificateIntroImage() : IntroImage(), Parcelable {
    override val _type: String = "MedicalCertificateIntroImage"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put(("_type"), "MedicalCertificateIntroImage")
    }

    /**
     * Ignores every entry in source, including _type, so any map yields the same instance.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): MedicalCertificateIntroImage =
        MedicalCertificateIntroImage()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A placeholder int that createFromParcel reads and discards, so the write and the read
        // must stay paired.
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<MedicalCertificateIntroImage> {

        override fun createFromParcel(parcel: Parcel): MedicalCertificateIntroImage {
            // Consumes the marker written by writeToParcel
            parcel.readInt()
            return MedicalCertificateIntroImage()
        }

        override fun newArray(size: Int): Array<MedicalCertificateIntroImage?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedicalCertificateIntroImage> = Creator()

        @JvmStatic
        fun default(): MedicalCertificateIntroImage =
            MedicalCertificateIntroImage()
    }
}
