/*
 * Shows the medical certificate error as an AlertDialog whose texts and button style come from a
 * config stored in the fragment arguments by newInstance. Pressing the button and cancelling the
 * dialog both call onRetry on the host activity, so that activity must implement
 * MedicalCertificateErrorDialogInterface.
 */
package io.gallero.sdk.ui.view.mc.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.gallero.sdk.ui.mc.R

class MedicalCertificateErrorDialog : DialogFragment() {

    /**
     * Set by the button click before dismissing and checked in onCancel, so a cancel after a
     * confirm does not call onRetry a second time.
     */
    private var confirmed = false

    private fun addRipple(view: View) {
        val outValue = TypedValue()
        // Passing true resolves the attribute through to a drawable resource id, which
        // setBackgroundResource can use directly.
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view.setBackgroundResource(outValue.resourceId)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!confirmed) {
            (activity as MedicalCertificateErrorDialogInterface).onRetry()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.gallero_sdk_dialog_mc, null, false)
        // Throws if the fragment was not created through newInstance, because the config has no
        // fallback value.
        val dialogConfig = arguments?.getParcelable<MedicalCertificateErrorDialogConfig>(CONFIGURATION)!!

        view.findViewById<Button>(R.id.gallero_sdk_view_mc_confirm_button)!!.apply {
            text = dialogConfig.okButtonText
            setOnClickListener {
                confirmed = true
                (activity as MedicalCertificateErrorDialogInterface).onRetry()
                dismissAllowingStateLoss()
            }

            if (dialogConfig.isButtonFilled) {
                // The filled style tints the button background with the accent color and uses the
                // separate text color for contrast.
                backgroundTintList = ColorStateList.valueOf(dialogConfig.accentColor)
                setTextColor(dialogConfig.filledButtonTextColor)
            } else {
                addRipple(this)
                setTextColor(dialogConfig.accentColor)
            }
        }

        return AlertDialog.Builder(view.context)
                .setTitle(dialogConfig.dialogTitle)
                .setMessage(dialogConfig.dialogMessage)
                .setView(view)
                .create()
    }

    companion object {
        private const val LICENSE_PLATE_RESULT = "LICENSE_PLATE_RESULT"
        private const val CONFIGURATION = "CONFIGURATION"

        /**
         * Keeping the config in arguments lets it survive the fragment being recreated.
         */
        internal fun newInstance(configuration: MedicalCertificateErrorDialogConfig): MedicalCertificateErrorDialog {
            val arguments = Bundle()
            arguments.putParcelable(CONFIGURATION, configuration)

            val fragment = MedicalCertificateErrorDialog()
            fragment.arguments = arguments

            return fragment
        }
    }
}
