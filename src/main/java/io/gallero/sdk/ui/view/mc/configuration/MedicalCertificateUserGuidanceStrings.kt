/*
 * Holds the four optional user guidance hint texts as a Serializable value for the view model.
 */
package io.gallero.sdk.ui.view.mc.configuration

import java.io.Serializable

class MedicalCertificateUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val capturing: String? = null,
    val processing: String? = null
) : Serializable
