/*
 * Hosts an image on which a polygon can be edited, together with rotate, reset, detect, cancel and
 * done controls. User actions go to a view model, and the view model's flows are drawn back onto
 * the image and buttons. Every control except cancel reads the licence info on each click and
 * reports an invalid licence instead of acting. attachViewModel must run before any callback
 * fires, and the flows are collected in the lifecycle scope of the view tree's owner. On API 35
 * and newer, the top and bottom bars are padded by the system bar insets.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkPolygonViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import io.gallero.sap.SapManagerProvider

class EditPolygonView(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs), IEditPolygonView {

    internal val binding = GalleroSdkPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set only in attachViewModel, so any click or drag callback that runs before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editPolygonViewModel: IEditPolygonView.ViewModel
    private val sapManager: SapManager = SapManagerProvider.getSapManager()

    init {
        initViews()
    }

    private fun initViews() {

        // The rotate button's clickability is restored when an edit-polygon animation ends, and
        // the isProcessing collector below also toggles it.
        binding.image.setEditPolygonAnimationEndListener {
            binding.rotate.isClickable = true
        }
        // The drag listener passes its own argument on, while the drag-state listener further down
        // reads the image's current polygon instead.
        binding.image.setEditPolygonDragListener {
            editPolygonViewModel.onSelectedPolygonStateChanged(it)
        }

        binding.rotate.setOnClickListener {
            if (sapManager.getLicenseInfo().isValid)
                editPolygonViewModel.onRotateClick()
            else editPolygonViewModel.onLicenseInvalid()
        }

        binding.reset.setOnClickListener {
            if (sapManager.getLicenseInfo().isValid)
                editPolygonViewModel.onResetClick()
            else editPolygonViewModel.onLicenseInvalid()
        }

        binding.detect.setOnClickListener {
            if (sapManager.getLicenseInfo().isValid)
                editPolygonViewModel.onDetectClick()
            else editPolygonViewModel.onLicenseInvalid()
        }

        binding.image.setEditPolygonDragStateListener {
            editPolygonViewModel.onPolygonUpdated(binding.image.polygon)
        }

        binding.cancel.setOnClickListener {
            editPolygonViewModel.onCancelClick()
        }

        binding.done.setOnClickListener {
            if (sapManager.getLicenseInfo().isValid)
                editPolygonViewModel.onSaveClick()
            else editPolygonViewModel.onLicenseInvalid()
        }

    }

    /**
     * Both branches yield Unit, so the expression's type stays Unit whether or not the licence is
     * valid.
     */
    private fun checkSapManagerValidity() = if (!sapManager.getLicenseInfo().isValid) {
        editPolygonViewModel.onLicenseInvalid()
    } else {
        Unit
    }

    private fun subscribeViews(downViewModel: IEditPolygonView.ViewModel) {
        // Without a lifecycle owner this returns silently and nothing is subscribed, so a view
        // model attached to a view that has no owner leaves the view undrawn.
        val owner = findViewTreeLifecycleOwner() ?: return

        with(downViewModel) {
            image
                .onEach { bitmap ->
                    binding.image.setImageBitmap(bitmap)
                }
                .launchIn(owner.lifecycleScope)

            // combine waits until both horizontal and vertical have emitted once, and then calls
            // setLines with the latest pair on every change of either flow.
            horizontal
                .combine(vertical) { horizontal, vertical ->
                    binding.image.setLines(horizontal, vertical)
                }
                .launchIn(owner.lifecycleScope)

            rotation
                .onEach {
                    val degrees = it.degrees
                    // The rotation is animated only while the view is on screen; otherwise it is
                    // applied at once, for example on the first emission before attachment.
                    if (isAttachedToWindow) {
                        binding.image.setRotationAnimated(degrees)
                    } else binding.image.setRotation(degrees)
                }
                .launchIn(owner.lifecycleScope)

            image
                .onEach { bitmap ->
                    binding.image.setImageBitmap(bitmap)
                    binding.magnifier.setupMagnifier(binding.image)
                }
                .launchIn(owner.lifecycleScope)

            polygon
                .onEach {
                    binding.image.setPolygon(it)
                }
                .launchIn(owner.lifecycleScope)

            fullPolygonSelected
                .onEach {
                    // Only enabled buttons are changed, and the two are shown in turn: when it is
                    // true, detect is visible and reset is gone, and when it is false, the
                    // reverse.
                    if (binding.reset.isEnabled) {
                        binding.reset.visibility =
                            if (!it) View.VISIBLE else View.GONE
                        binding.reset.isClickable = true
                    }
                    if (binding.detect.isEnabled) {
                        binding.detect.visibility =
                            if (it) View.VISIBLE else View.GONE
                        binding.detect.isClickable = true
                    }
                }
                .launchIn(owner.lifecycleScope)

            isProcessing
                .onEach {
                    // While processing, point dragging and all five buttons are locked, and the
                    // progress view and fade animation run until the flag turns false.
                    binding.image.isPointsDraggable = !it
                    binding.rotate.isClickable = !it
                    binding.detect.isClickable = !it
                    binding.cancel.isClickable = !it
                    binding.reset.isClickable = !it
                    binding.done.isClickable = !it
                    binding.progress.visibility = if (it) View.VISIBLE else View.GONE
                    if (it) binding.fadeAnimationView.startProgressAnimation()
                    else binding.fadeAnimationView.stopProgressAnimation()
                }
                .launchIn(owner.lifecycleScope)
        }
    }

    override fun attachViewModel(viewModel: IEditPolygonView.ViewModel) {
        this.editPolygonViewModel = viewModel
        // The licence is checked once the view model is there to hear of it (the view is built before).
        checkSapManagerValidity()
        subscribeViews(viewModel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // On older versions no listener is installed, so the bars keep their layout padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                // Pad the bars so they stay clear of the system bars
                val insetsTypeSystemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.topBar.setPadding(
                    0,
                    insetsTypeSystemBars.top,
                    0,
                    0,
                )
                binding.bottomBar.setPadding(
                    0,
                    0,
                    0,
                    insetsTypeSystemBars.bottom,
                )

                // Returning CONSUMED stops the insets from being dispatched further to child
                // views.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The listener is removed on detach and installed again by onAttachedToWindow the next
        // time the view is attached.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)

        super.onDetachedFromWindow()
    }

    fun swapButtons() {
        // Only child 0 of each bar is moved, and addView appends it last, so in a bar with several
        // children the moved view ends up after them.
        val cancelView = binding.topBar.getChildAt(0)
        val doneView = binding.bottomBar.getChildAt(0)
        binding.topBar.removeView(cancelView)
        binding.bottomBar.removeView(doneView)
        binding.topBar.addView(doneView)
        binding.bottomBar.addView(cancelView)
    }
}
