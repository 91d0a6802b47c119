/*
 * Holds one document-field row for the sealed DocumentItemViewHolder family, looking up its image,
 * value, type and confidence child views once at construction so binding code can reuse them.
 * Every lookup uses !!, so a layout missing any of these ids throws NullPointerException when the
 * holder is created.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import io.gallero.sdk.ui.documentdata.R

/**
 * ViewHolder class representing item with document field data.
 *
 * @param view - The field item view
 */
class DocumentFieldItemViewHolder(view: View) : DocumentItemViewHolder(view){

    val image: ImageView = view.findViewById<ImageView>(R.id.generic_document_field_image)!!

    val value: TextView = view.findViewById<TextView>(R.id.generic_document_field_value)!!

    val type: TextView = view.findViewById<TextView>(R.id.generic_document_field_type)!!

    val confidence: TextView = view.findViewById<TextView>(R.id.generic_document_field_confidence)!!

    val confidenceLayout: View = view.findViewById<View>(R.id.generic_document_field_confidence_layout)!!

    val confidenceImage: ImageView = view.findViewById<ImageView>(R.id.generic_document_field_confidence_image)!!

}
