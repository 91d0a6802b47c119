/*
 * Shows the fields of scanned generic documents in a bottom sheet, together with a field count, an
 * average-confidence badge and clear and submit buttons. Once attachViewModel runs, three flows
 * from the view model drive the view: documents rebuilds the adapter list, averageConfidence
 * restyles the badge, and detailsOpened moves the sheet. Taps on the badge or the peek arrow
 * toggle the sheet, and the sheet callback reports expanding and closing back through
 * detailsOpened and detailsClosed. The configuration decides which fields appear and supplies
 * texts and colors.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isInvisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldValidationStatus
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.documentdata.R
import io.gallero.sdk.ui.documentdata.databinding.GalleroSdkDocumentDataListViewBinding
import io.gallero.sdk.util.applyEdgeToEdge
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt

class DocumentDataFieldListView(context: Context, attrs: AttributeSet) :
  FrameLayout(context, attrs), IDocumentDataFieldListView {

  internal val binding = GalleroSdkDocumentDataListViewBinding.inflate(LayoutInflater.from(context), this, true)
  private var viewModel: IDocumentDataFieldListView.ViewModel? = null
  private val fieldAdapter: DocumentDataFieldItemAdapter
  private var bottomSheetBehavior: BottomSheetBehavior<View>
  internal var configuration: DocumentDataViewConfiguration

  init {
    // Edge-to-edge insets are applied only when the view's context is itself an Activity.
    binding.root.context.let { context ->
      if (context is Activity) {
        context.applyEdgeToEdge(binding.documentDataBottomSheet)
      }
    }
    // The listeners go through the nullable viewModel, so taps before attachViewModel do nothing.
    binding.documentDataClearButton.setOnClickListener { viewModel?.clearClick() }
    binding.documentDataSubmitButton.setOnClickListener { viewModel?.submitButtonClick() }
    binding.documentDataConfidenceView.setOnClickListener { toggleDetails() }
    binding.documentDataBottomSheetPeekArrow.setOnClickListener { toggleDetails() }

    configuration = DocumentDataViewConfiguration.prepareDefault(context)

    binding.documentDataVerticalRecyclerView.let {
      it.layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
      // The adapter gets a lambda instead of a value, so it always reads the current
      // configuration, including later color changes.
      fieldAdapter = DocumentDataFieldItemAdapter(context) { configuration }
      it.adapter = fieldAdapter
    }

    // The layout must put the bottom sheet inside a CoordinatorLayout with a BottomSheetBehavior,
    // or this cast throws during construction.
    bottomSheetBehavior = (binding.documentDataBottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>
    bottomSheetBehavior.let { bb ->
      bb.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
          // The count is visible only while the sheet is expanded. Dragging and settling hide it
          // but do not report closing; only COLLAPSED or HIDDEN call detailsClosed.
          if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            animateFieldsCount()
            binding.documentDataFieldsCount.isInvisible = false
            viewModel?.detailsOpened()
          } else {
            animateFieldsCount()
            binding.documentDataFieldsCount.isInvisible = true
            if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
              viewModel?.detailsClosed()
            }
          }

        }

        private fun animateFieldsCount() {
          val fade = Fade()
          fade.duration = FADE_ANIMATION_DURATION_MS
          // The delayed transition must start before the visibility change that follows, so that
          // the change fades over FADE_ANIMATION_DURATION_MS.
          TransitionManager.beginDelayedTransition(binding.documentDataFieldsCount.parent as ViewGroup, fade)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
          // Nothing to do here
        }
      })
    }
  }

  /**
   * Walks the document tree depth first. A child with visible fields adds a section header and
   * then its fields; its descendants' entries always follow. For example, child A with fields and
   * grandchild B with fields give [A, A's fields, "A — B", B's fields]. A child without visible
   * fields adds no header, but its descendants still appear.
   */
  private fun extractChildrenFields(
    childrenDocuments: List<GenericDocument>,
    parent: GenericDocument? = null
  ): List<DocumentDataListViewModel> {
    val childrenFields = mutableListOf<DocumentDataListViewModel>()

    childrenDocuments.forEach { childDocument ->

      val childFields = childDocument.fields.filter { shouldDisplayField(it) }
      val childExtractedFields = childFields.map { FieldDataViewModel(it) }

      // This is computed before the child's own entries, but it is appended after them, so the
      // child's section comes before its descendants'.
      val childChildrenFields = extractChildrenFields(childDocument.children, childDocument)

      if (childExtractedFields.isNotEmpty()) {
        childrenFields.add(
          SectionDataViewModel(
            if (parent != null) {
              "${getDocumentDisplayName(parent)} — ${getDocumentDisplayName(childDocument)}"
            } else {
              getDocumentDisplayName(childDocument)
            }
          )
        )
        childrenFields.addAll(childExtractedFields)
      }

      childrenFields.addAll(childChildrenFields)
    }

    return childrenFields
  }

  private fun getDocumentDisplayName(childDocument: GenericDocument): String {
    // The display text is looked up by normalized type name; when no entry exists, the raw type
    // name is used.
    return configuration.documentDisplayMap[childDocument.type.normalizedName]?.defaultDisplayText
      ?: childDocument.type.name
  }

  private fun shouldDisplayField(it: Field): Boolean {
    val properties = configuration.fieldsDisplayMap[it.type.normalizedName]
    val isExcluded = configuration.excludedFields.contains(it.type.normalizedName)
    // An exclusion or an INVALID status hides the field whatever its display state says.
    if (isExcluded || it.validationStatus == FieldValidationStatus.INVALID) {
      return false
    }
    // Fields without a display state are hidden
    return when (properties?.defaultDisplayState) {
      FieldProperties.DisplayState.AlwaysVisible -> {
        true
      }

      FieldProperties.DisplayState.VisibleIfNotEmpty -> {
        // A null value, or text made only of whitespace, hides the field.
        !it.value?.text.isNullOrBlank()
      }

      else -> false
    }
  }

  private fun scrollToTop(view: DocumentDataFieldListView) {
    view.binding.documentDataVerticalRecyclerView.scrollToPosition(0)
  }

  private fun subscribeViews(viewModel: IDocumentDataFieldListView.ViewModel) {
    // With no lifecycle owner (view not yet attached), nothing is collected. The collectors run in
    // lifecycleScope and stop when that lifecycle is destroyed.
    findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
      viewModel.documents.onEach {
        // Every entry must carry a non-null document. Top-level fields are listed first, without a
        // section header.
        val fields = it.flatMap { it.document!!.fields }.filter { shouldDisplayField(it) }.map {
          FieldDataViewModel(it)
        }
        val childrenFields = fields + extractChildrenFields(it.flatMap { it.document!!.children })
        // The callback runs after the diff is committed, so the list is scrolled to the top of the
        // new content.
        fieldAdapter.submitList(childrenFields) {
          scrollToTop(this)
        }
        binding.documentDataClearButton.isEnabled = it.isNotEmpty()
        binding.documentDataFieldsCount.setTextColor(configuration.fieldsCountTextColor)
        try {
          // The count includes section headers. For example, 3 top-level fields plus one section
          // with 2 fields show 6. A configured pattern that fails to format falls back to the
          // bundled string.
          binding.documentDataFieldsCount.text =
            String.format(configuration.fieldsCountText, childrenFields.size)
        } catch (e: Throwable) {
          binding.documentDataFieldsCount.text = resources.getString(
            R.string.document_data_fields_count, childrenFields.size
          )
        }
        binding.documentDataSubmitButton.isEnabled = it.isNotEmpty()
      }.launchIn(scope)
      viewModel.averageConfidence.onEach {
        // A confidence of 0 or less shows noDataTitle instead of a percentage.
        if (it > 0) {
          try {
            binding.documentDataConfidenceView.text =
              String.format(configuration.confidenceValue, (it * 100).roundToInt())
          } catch (e: Throwable) {
            binding.documentDataConfidenceView.text = resources.getString(
              R.string.document_data_confidence_value,
              (it * 100).roundToInt()
            )
          }
          binding.documentDataConfidenceView.setBackgroundResource(R.drawable.gallero_rounded_corners)
          binding.documentDataConfidenceView.setTextColor(configuration.fieldConfidenceTextColor)
          binding.documentDataConfidenceView.setBackgroundTintList(
            ColorStateList.valueOf(
              when {
                // Both bounds are strict: 0.9 exactly counts as moderate and 0.5 exactly counts as
                // low.
                it > 0.9 -> configuration.fieldConfidenceHighColor
                it > 0.5 -> configuration.fieldConfidenceModerateColor
                else -> configuration.fieldConfidenceLowColor
              }
            )
          )
        } else {
          binding.documentDataConfidenceView.text = configuration.noDataTitle
          binding.documentDataConfidenceView.setTextColor(configuration.primaryColor)
          // The background cleared here is restored by setBackgroundResource on the next positive
          // value.
          binding.documentDataConfidenceView.background = null
        }
      }.launchIn(scope)
      viewModel.detailsOpened.onEach {
        val toState = if (it) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        // This skips assigning a state the sheet is already in.
        if (toState != bottomSheetBehavior.state) {
          bottomSheetBehavior.state = toState
        }
      }.launchIn(scope)
    }
  }

  private fun toggleDetails() {
    bottomSheetBehavior.state =
      when (bottomSheetBehavior.state) {
        BottomSheetBehavior.STATE_EXPANDED -> BottomSheetBehavior.STATE_COLLAPSED
        else -> BottomSheetBehavior.STATE_EXPANDED
      }
  }

  override fun attachViewModel(viewModel: IDocumentDataFieldListView.ViewModel) {
    this.viewModel = viewModel
    subscribeViews(viewModel)
  }

  /**
   * Returns true when it consumed the back press by collapsing the sheet, including from hidden,
   * and false when the sheet is already collapsed, so the caller can handle the press.
   */
  fun onBackPressed(): Boolean {
    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
      return true
    }
    return false
  }

  fun setBottomSheetBackgroundColor(color: Int) {
    binding.documentDataBottomSheet.backgroundTintList = ColorStateList.valueOf(color)
  }

  fun setBottomSheetPrimaryColor(color: Int) {
    binding.documentDataBottomSheetPeekArrow.imageTintList = ColorStateList.valueOf(color)
    binding.documentDataConfidenceView.setTextColor(color)
    // The color is stored in the configuration so that the no-data badge and the adapter rows use
    // it too. notifyDataSetChanged rebinds every row so they pick it up.
    configuration.primaryColor = color
    fieldAdapter.notifyDataSetChanged()
  }

  companion object {
    private const val DISABLED_BUTTON_ALPHA = 100
    private const val FADE_ANIMATION_DURATION_MS = 100L
  }

}
