/*
 * Holds a document type's name, full name, normalized name and optional list index, and converts
 * it between a key-value Map or JSONObject, a JSON object from toJson, and an Android Parcel. The
 * JSONObject constructor turns its input into a map with toMap and reuses the map constructor. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Generic document type.
 */
data class GenericDocumentType(

        /**
         * Document name
         */
        val name: String,

        /**
         * Document full name
         */
        val fullName: String,

        /**
         * Document normalized name
         */
        val normalizedName: String,

        /**
         * Index of the document in the list, or null
         */
        val listIndex: Int? = null
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GenericDocumentType> {
            override fun createFromParcel(parcel: Parcel): GenericDocumentType {
                return GenericDocumentType(source = parcel)
            }

            override fun newArray(size: Int): Array<GenericDocumentType?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * getValue throws NoSuchElementException if any of the three name keys is absent. listIndex is
     * optional and stays null when its key is missing or holds JSONObject.NULL; any other value is
     * read as a Number, so 2.0 becomes 2.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this ( // Map<String, Any?> constructor
        name = source.getValue("name") as String,
        fullName = source.getValue("fullName") as String,
        normalizedName = source.getValue("normalizedName") as String,
        listIndex = if (source.containsKey("listIndex") && source["listIndex"] != JSONObject.NULL) (source["listIndex"] as Number).toInt() else null,
    )

    @Suppress("UNCHECKED_CAST")
    constructor(json: JSONObject) : this(toMap(json)) // JSONObject constructor

    private constructor(source: Parcel): this (
        name = source.readString()!!,
        fullName = source.readString()!!,
        normalizedName = source.readString()!!,
        // a leading 0 marks a missing list index, 1 is followed by the value
        listIndex = if (source.readInt() == 0) null else source.readInt()
    )

    fun clone() = GenericDocumentType(
        name = name,
        fullName = fullName,
        normalizedName = normalizedName,
        listIndex = listIndex,
    )

    
    /** Returns the serialized object as a JSONObject. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("name", name)
            put("fullName", fullName)
            put("normalizedName", normalizedName)
            // A null index is written as JSONObject.NULL so the key stays present, and the map
            // constructor reads that back as null.
            put("listIndex", listIndex ?: JSONObject.NULL)
        }

    
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {

        writeString(name)

        writeString(fullName)

        writeString(normalizedName)

        // The 0 or 1 flag written first lets the reader tell a null index from index 0, since a
        // bare Int has no value for null.
        if (listIndex != null) {
            writeInt(1)
            writeInt(listIndex)
        } else {
            writeInt(0)
        }
    }
    

}
