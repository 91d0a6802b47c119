package io.gallero.sdk.ui.view.documentdata.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Base ViewHolder class for the item views.
 *
 * @constructor
 *
 * @param item - The item view
 */
sealed class DocumentItemViewHolder(item: View) : RecyclerView.ViewHolder(item)
