package io.gallero.sdk_wrapper.extensions

import android.net.Uri
import io.gallero.sdk_wrapper.exceptions.SBWrapperError

/**
 * The URI this string names, or null when it has no scheme.
 */
internal fun String.toValidUriOrNull(): Uri? = Uri.parse(this).takeIf { !it.scheme.isNullOrEmpty() }

internal fun String.toValidUri(): Uri = toValidUriOrNull() ?: throw SBWrapperError.InvalidUri(this, "Uri has no scheme")
