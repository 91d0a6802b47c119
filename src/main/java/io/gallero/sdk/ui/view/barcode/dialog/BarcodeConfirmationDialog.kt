/*
 * Shows the scanned barcodes in a confirmation dialog and reports the user's choice to the hosting
 * activity, which must implement BarcodeConfirmationDialogInterface. newInstance stores the
 * configuration and scan result in the fragment arguments. onCreateDialog reads them back under
 * the same keys, fills the inflated layout, wires both buttons and builds an AlertDialog. The
 * confirm button sets a flag that onCancel checks, so a cancel reports a rejection only when
 * nothing was confirmed.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.barcode.R

class BarcodeConfirmationDialog : DialogFragment() {

    /**
     * Set only by the confirm button, so a later cancel does not also report a rejection.
     */
    private var confirmed = false

    companion object {
        private const val CONFIGURATION = "CONFIGURATION"
        private const val BARCODE_RESULT = "BARCODE_RESULT"

        /**
         * The values travel in the arguments Bundle so they survive fragment recreation, and
         * onCreateDialog reads them back from there.
         */
        internal fun newInstance(
            configuration: BarcodeConfirmationDialogConfiguration,
            result: BarcodeScannerResult
        ) = BarcodeConfirmationDialog().apply {
            arguments = Bundle().apply {
                putParcelable(CONFIGURATION, configuration)
                putParcelable(BARCODE_RESULT, result)
            }
        }
    }

    /**
     * A back press or an outside touch counts as a rejection, and the cast throws if the activity
     * lacks the interface.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!confirmed) {
            (activity as BarcodeConfirmationDialogInterface).onBarcodeRejected()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val view = inflater
            .inflate(R.layout.gallero_sdk_dialog_barcode_normal, null, false)

        val barcodeResult = arguments?.getParcelable(BARCODE_RESULT) as BarcodeScannerResult?
        val configuration = arguments?.getParcelable(CONFIGURATION) as BarcodeConfirmationDialogConfiguration?

        view.findViewById<TextView>(R.id.gallero_sdk_view_barcode_text)!!.text = when (configuration!!.dialogTextFormat) {
            // Barcode texts are separated by a blank line, so two barcodes "A" and "B" give
            // "A\n\nB".
            BarcodeDialogFormat.CODE -> {
                barcodeResult!!.barcodes.joinToString(separator = "\n\n", transform = { it.text })
            }
            BarcodeDialogFormat.TYPE_AND_CODE -> {
                // Each entry is prefixed with the enum name of the barcode's format, as "NAME:
                // text".
                barcodeResult!!.barcodes.joinToString(separator = "\n\n", transform = { "${it.format.name}: ${it.text}" })
            }
        }

        val retry = view.findViewById<Button>(R.id.gallero_sdk_view_barcode_retry_button)!!
        retry.text = configuration.retryButtonTitle
        retry.setOnClickListener {
            (activity as BarcodeConfirmationDialogInterface).onBarcodeRejected()
            dismissAllowingStateLoss()
        }
        val confirm = view.findViewById<Button>(R.id.gallero_sdk_view_barcode_confirm_button)!!
        confirm.text = configuration.confirmButtonTitle
        confirm.setOnClickListener {
            confirmed = true
            (activity as BarcodeConfirmationDialogInterface)
                .onBarcodeConfirmed(barcodeResult!!)
            dismissAllowingStateLoss()
        }

        // Colors change only when an accent is set. A filled confirm button is tinted with the
        // accent, and otherwise gets a ripple background and accent-colored text.
        configuration.buttonsAccentColor?.also { accent ->
            if (configuration.isConfirmButtonFilled) {
                confirm.backgroundTintList = ColorStateList.valueOf(accent)
                configuration.filledConfirmButtonTextColor?.also { textColor ->
                    confirm.setTextColor(textColor)
                }
            } else {
                addRipple(confirm)
                confirm.setTextColor(accent)
            }

            retry.setTextColor(accent)
        }

        val builder = AlertDialog.Builder(view.context)
        configuration.title?.run {
            // The title is used as a format string that gets the barcode count, so "Found %d" with
            // three barcodes gives "Found 3".
            builder.setTitle(String.format(this, barcodeResult?.barcodes?.size))
        }
        configuration.message?.run {
            builder.setMessage(this)
        }
        return builder
            .setView(view)
            .create()
    }

    /**
     * Resolves the theme's selectableItemBackground so the unfilled confirm button still shows
     * press feedback.
     */
    private fun addRipple(view: View) {
        val outValue = TypedValue()
        view.context.theme
            .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view.setBackgroundResource(outValue.resourceId)
    }
}
