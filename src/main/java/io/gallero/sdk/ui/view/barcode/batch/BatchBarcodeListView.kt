/*
 * Shows the batch-scanned barcodes in a bottom sheet that holds a vertical list. It forwards
 * clear, submit, swipe-to-delete and sheet open/close events to an attached view model. Data flows
 * one way: the view model's mappedBarcodes flow is collected in updateState. Each emission there
 * is submitted to the adapter, toggles the empty view and both buttons, and rewrites the count
 * text. currentList mirrors the last submitted list so that a swiped adapter position can be
 * turned back into a barcode item. attachViewModel must run before any click, swipe or sheet state
 * change, because every one of those handlers reads the lateinit viewModel.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeItemVerticalBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBatchBarcodeListViewBinding
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult
import io.gallero.sdk.util.applyEdgeToEdge

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BatchBarcodeListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IBatchBarcodeListView {

    companion object {
        /**
         * Alpha on the 0 to 255 scale for the item image background tint, so 100 gives roughly 39
         * percent opacity of the primary color.
         */
        private const val IMAGE_BARCODE_ALPHA = 100
        /**
         * Alpha used for the clear button text while it is disabled, on the same 0 to 255 scale.
         */
        private const val DISABLED_BUTTON_ALPHA = 100
    }

    /**
     * Inflated in init with this view as parent, so every child view is reached through this
     * binding.
     */
    internal var listBinding: GalleroSdkBatchBarcodeListViewBinding
    /**
     * Set only by attachViewModel; any listener that fires before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IBatchBarcodeListView.ViewModel
    /**
     * When null, updateState builds the count text from the plural resource instead.
     */
    private var itemCountTextPlaceholder: String? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>
    private val barcodeItemAdapterVertical: BarcodeItemVerticalAdapter
    /**
     * Same list that was last passed to submitList, kept so onSwiped can index it with the swiped
     * holder's adapter position.
     */
    private var currentList: List<BarcodeMappedResult> = listOf()

    /**
     * Stores the model first because updateState reads it, then starts collecting its list flow.
     */
    override fun attachViewModel(viewModel: IBatchBarcodeListView.ViewModel) {
        this.viewModel = viewModel
        updateState()
    }

    /**
     * Identity is text plus format, so a row is kept in place when only its formatted data
     * changes. areContentsTheSame then reports the difference and the row is rebound, which lets
     * the loading state switch to the formatted title without a remove and insert animation.
     */
    class BarcodeItemDiffCallback : DiffUtil.ItemCallback<BarcodeMappedResult>() {
        override fun areItemsTheSame(
            oldItem: BarcodeMappedResult,
            newItem: BarcodeMappedResult
        ): Boolean {
            return oldItem.barcodeItem.text == newItem.barcodeItem.text &&
                oldItem.barcodeItem.format == newItem.barcodeItem.format
        }

        override fun areContentsTheSame(
            oldItem: BarcodeMappedResult,
            newItem: BarcodeMappedResult
        ): Boolean {
            return oldItem.barcodeItem.text == newItem.barcodeItem.text &&
                oldItem.barcodeItem.format == newItem.barcodeItem.format &&
                oldItem.formattedData == newItem.formattedData
        }
    }

    /**
     * Exposes the inner swipeable child so the touch helper callbacks translate only that view,
     * while the rest of the row stays put behind it.
     */
    open class SwipeableViewHolder(viewBinding: GalleroSdkBarcodeItemVerticalBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        val swipeableView: View = viewBinding.batchBarcodeSwipeable
    }

    class BarcodeItemViewHolder(val binding: GalleroSdkBarcodeItemVerticalBinding) :
        SwipeableViewHolder(binding)

    class BarcodeItemVerticalAdapter(val context: Context) :
        ListAdapter<BarcodeMappedResult, BarcodeItemViewHolder>(BarcodeItemDiffCallback()) {

        /**
         * Null keeps the colors from the item layout; a value is read only in onCreateViewHolder,
         * when each holder is created.
         */
        var primaryColor: Int? = null
        var backgroundColor: Int? = null
        /**
         * Read at bind time, so a new text from setItemsLoadingText shows on items bound after the
         * change.
         */
        var itemLoadingText = context.getString(R.string.batch_barcode_item_fetching)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeItemViewHolder {
            val viewHolder =
                GalleroSdkBarcodeItemVerticalBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            return BarcodeItemViewHolder(viewHolder).apply {
                primaryColor?.let { primaryColor ->
                    binding.title.setTextColor(primaryColor)
                    binding.subtitle.setTextColor(primaryColor)
                    binding.progress.indeterminateTintList =
                        ColorStateList.valueOf(primaryColor)
                    // The image background gets the primary color with alpha 100. For example,
                    // primary 0xFF2196F3 becomes argb(100, 0x21, 0x96, 0xF3).
                    binding.image.backgroundTintList =
                        ColorStateList.valueOf(
                            Color.argb(
                                IMAGE_BARCODE_ALPHA,
                                Color.red(primaryColor),
                                Color.green(primaryColor),
                                Color.blue(primaryColor)
                            )
                        )
                }
                backgroundColor?.let { backgroundColor ->
                    swipeableView.backgroundTintList =
                        ColorStateList.valueOf(backgroundColor)
                }
            }
        }

        override fun onBindViewHolder(holder: BarcodeItemViewHolder, position: Int) {
            val barcodeMappedResult = getItem(position)
            // A missing source image or a failed bitmap conversion yields null, which clears the
            // image left over from a recycled holder.
            holder.binding.image.setImageBitmap(barcodeMappedResult.barcodeItem.sourceImage?.toBitmap()?.getOrNull())

            // Until the formatted data is available, show the raw text with a loading hint
            barcodeMappedResult.formattedData?.let { formattedData ->
                holder.binding.progress.visibility = View.INVISIBLE
                holder.binding.title.text = formattedData.title
                holder.binding.subtitle.text = formattedData.subtitle
            } ?: run {
                holder.binding.progress.visibility = View.VISIBLE
                holder.binding.title.text = barcodeMappedResult.barcodeItem.text
                holder.binding.subtitle.text = itemLoadingText
            }
        }
    }

    init {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        listBinding = GalleroSdkBatchBarcodeListViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        ((listBinding.root.context as? Activity)?.let { it ->
            it.applyEdgeToEdge(listBinding.root)
        })

        // Both lambdas read viewModel only when clicked, so attaching the model after construction
        // is enough.
        listBinding.batchBarcodeClearButton.setOnClickListener { viewModel.clearClick() }
        listBinding.batchBarcodeSubmitButton.setOnClickListener { viewModel.submitButtonClick() }

        listBinding.batchBarcodeVerticalRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        barcodeItemAdapterVertical = BarcodeItemVerticalAdapter(context)
        listBinding.batchBarcodeVerticalRecyclerView.adapter = barcodeItemAdapterVertical

        // Swipe an item to the left to delete it; only the swipeable part of the item moves
        ItemTouchHelper(object :
            ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // Drag directions are 0 and onMove returns false, so rows can only be swiped left,
            // never reordered.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            // The row is not removed here. The view model drops the item, and the updated list
            // comes back through mappedBarcodes into submitList, which removes the row.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                viewModel.deleteScannedBarcode(currentList[viewHolder.adapterPosition].barcodeItem)
            }

            // Resets only the swipeable child's translation, matching the views moved in
            // onChildDraw.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                getDefaultUIUtil().clearView((viewHolder as SwipeableViewHolder).swipeableView)
            }

            override fun onSelectedChanged(
                viewHolder: RecyclerView.ViewHolder?,
                actionState: Int
            ) {
                // viewHolder is null when the swipe ends, and there is nothing to select then.
                if (viewHolder != null) {
                    getDefaultUIUtil().onSelected((viewHolder as SwipeableViewHolder).swipeableView)
                }
            }

            override fun onChildDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // Moves the swipeable child by dX instead of the whole item view.
                getDefaultUIUtil().onDraw(
                    canvas,
                    recyclerView,
                    (viewHolder as SwipeableViewHolder).swipeableView,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }

            override fun onChildDrawOver(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                getDefaultUIUtil().onDrawOver(
                    canvas,
                    recyclerView,
                    (viewHolder as SwipeableViewHolder).swipeableView,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }
        }).attachToRecyclerView(listBinding.batchBarcodeVerticalRecyclerView)

        val verticalRecyclerView = listBinding.batchBarcodeVerticalRecyclerView
        // Any insertion, wherever it lands, scrolls the list back to its first row.
        barcodeItemAdapterVertical.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                verticalRecyclerView.scrollToPosition(0)
            }
        })
        // The bottom sheet's layout params must be CoordinatorLayout params carrying a
        // BottomSheetBehavior; otherwise this cast throws while the view is being constructed.
        bottomSheetBehavior =
            (listBinding.batchBarcodeBottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging, settling and half-expanded states are ignored, so the model only hears
                // about settled open or closed states.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> viewModel.detailsOpened()
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HIDDEN -> viewModel.detailsClosed()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * Returns true when it consumed the press by collapsing the sheet. For example, an expanded or
     * hidden sheet becomes collapsed and the method returns true, while an already collapsed sheet
     * returns false so the caller handles back.
     */
    fun onBackPressed(): Boolean {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        } else {
            return false
        }
    }

    /**
     * Also stored in the adapter, so the swipeable part of each item matches the sheet background.
     */
    fun setBottomSheetBackgroundColor(color: Int) {
        listBinding.batchBarcodeBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
        barcodeItemAdapterVertical.backgroundColor = color
    }

    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        // A ColorStateList uses the first state set that matches. The negated enabled state
        // therefore picks the faded color whenever the button is disabled, and the empty set
        // catches every other state; swapping the two entries would leave the faded color unused.
        listBinding.batchBarcodeClearButton.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf()
                ), intArrayOf(
                    Color.argb(
                        DISABLED_BUTTON_ALPHA,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    ), color
                )
            )
        )

        listBinding.batchBarcodeBottomSheetPeekArrow.imageTintList =
            ColorStateList.valueOf(color)
        listBinding.batchBarcodeVerticalEmptyView.setTextColor(color)
        barcodeItemAdapterVertical.primaryColor = color
        barcodeItemAdapterVertical.notifyDataSetChanged()
    }

    fun setItemsCountTextColor(@ColorInt color: Int) {
        listBinding.batchBarcodeCodesCount.setTextColor(color)
    }

    /**
     * Used as a String.format pattern with the item count as its only argument; "%d codes" with 3
     * items gives "3 codes". It applies from the next list emission on.
     */
    fun setItemsCountTextPlaceholder(placeholder: String) {
        itemCountTextPlaceholder = placeholder
    }

    fun setItemsLoadingText(text: String) {
        barcodeItemAdapterVertical.itemLoadingText = text
    }

    /**
     * Returns without collecting if no lifecycle owner is found in the view tree. Otherwise each
     * call starts another collection in that owner's lifecycleScope, which stops when the
     * lifecycle is destroyed.
     */
    fun updateState() {
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        viewModel.mappedBarcodes.onEach { barcodes ->
            currentList = barcodes.filterNotNull()

            barcodeItemAdapterVertical.submitList(currentList)
            // With no items, both buttons are disabled, which also switches the clear button to
            // its faded disabled text color.
            if (barcodes.isEmpty()) {
                listBinding.batchBarcodeVerticalEmptyView.visibility = View.VISIBLE
                listBinding.batchBarcodeSubmitButton.isEnabled = false
                listBinding.batchBarcodeClearButton.isEnabled = false
            } else {
                listBinding.batchBarcodeVerticalEmptyView.visibility = View.GONE
                listBinding.batchBarcodeSubmitButton.isEnabled = true
                listBinding.batchBarcodeClearButton.isEnabled = true
            }
            // The custom placeholder wins over the plural resource; the resource gets the size
            // both as quantity and as format argument.
            listBinding.batchBarcodeCodesCount.text =
                itemCountTextPlaceholder?.let {
                    String.format(it, currentList.size)
                } ?: context.resources.getQuantityString(
                    R.plurals.batch_barcode_items_count,
                    currentList.size,
                    currentList.size
                )
        }.launchIn(scope)
    }
}
