/*
 * Holds shared helpers for the UI layer. Text marked with "?" is looked up through the current
 * theme's localization, and other text is shown unchanged. A flow can be throttled to at most one
 * value per interval. Rotation values in degrees map to ImageRotation, and a monotonic millisecond
 * clock is provided.
 */
package app.ui.common

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ui.theme.LocalGalleroTheme

@SuppressLint("ComposableNaming")
@Composable
@ReadOnlyComposable
public fun String.stringTextValue(): String {
    val theme = LocalGalleroTheme.current
    // Any "?" marks a key, and every "?" is removed before the lookup, so "?title?" is translated
    // as "title".
    return if (this.contains("?")) {
        val valueId = this.replace("?", "")
        theme.localization.translate(valueId)
    } else this
}

// Emits at most one value per interval; values arriving while the interval runs are dropped.
public fun <T> Flow<T>.sampleFlow(intervalMs: Long): Flow<T> {
    // This starts as a completed job so the first value passes. Each emission replaces it with a
    // delay job, and later values are dropped while that job is active.
    var throttleJob: Job = Job().apply { complete() }
    val upstream = this.catch { ex ->
        throttleJob.cancel()
        throw ex
    }
    return flow {
        // The delay jobs are children of this scope, so the flow completes only after the last
        // interval ends.
        coroutineScope {
            upstream.collect { value ->
                if (throttleJob.isActive) { return@collect }
                emit(value)
                // The interval starts only after emit returns, so time spent in a slow downstream
                // is not counted.
                throttleJob =
                    launch { delay(intervalMs) }
            }
        }
    }
}

public fun doubleToRotation(value: Double): ImageRotation {
	// Both -180 and 180 give CLOCKWISE_180. The match is exact, so 89.9 or 270.0 give NONE.
	return when (value) {
		-180.0 -> ImageRotation.CLOCKWISE_180
		-90.0 -> ImageRotation.COUNTERCLOCKWISE_90
		90.0 -> ImageRotation.CLOCKWISE_90
		180.0 -> ImageRotation.CLOCKWISE_180
		else -> ImageRotation.NONE
	}
}

public fun intToRotation(value: Int): ImageRotation {
	// -90 gives NONE here, unlike doubleToRotation.
	return when (value) {
		90 -> ImageRotation.CLOCKWISE_90
		180 -> ImageRotation.CLOCKWISE_180
		270 -> ImageRotation.COUNTERCLOCKWISE_90
		else -> ImageRotation.NONE
	}
}


/**
 * Only the difference between two calls means anything, because this is not epoch time.
 */
public fun nowMillis(): Long {
	// Milliseconds derived from the monotonic nano clock.
	return System.nanoTime() / 1_000_000
}

@SuppressLint("ComposableNaming")
@Composable
public fun ButtonConfiguration.buttonTextValue(): String {
	val theme = LocalGalleroTheme.current
	// Check that value is "localized string", i.e. contains "?"
	return remember {
		if (this.text.contains("?")) {
			val valueId = this.text.replace("?", "")
			theme.localization.translate(valueId)
		} else this.text
	}
}

@SuppressLint("ComposableNaming")
@Composable
public fun StyledText.styledTextValue(): String {
	val theme = LocalGalleroTheme.current
	// Check that value is "localized string", i.e. contains "?"
	return if (this.text.contains("?")) {
		val valueId = this.text.replace("?", "")
		theme.localization.translate(valueId)
	} else this.text
}
