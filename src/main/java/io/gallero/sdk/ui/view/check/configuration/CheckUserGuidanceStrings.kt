package io.gallero.sdk.ui.view.check.configuration

import java.io.Serializable

/**
 * Values that will be displayed in the user guidance in case when Check has been detected.
 *
 * @property startScanning Placeholder text for when Check Scanner has just started scanning.
 * @property scanning A message indicating that Check Scanner is now scanning for Check.
 * @property capturing Text shown when Check has been detected and is about to be captured.
 * @property processing Text shown when Check has been captured and is being cropped and filtered.
 */
class CheckUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val capturing: String? = null,
    val processing: String? = null
) : Serializable
