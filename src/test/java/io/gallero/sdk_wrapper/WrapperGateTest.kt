/*
 * Tests the gate that SBWrapper.runFunction puts in front of every job, and how its errors reach a
 * Flutter MethodChannel.Result through GalleroSDKPluginResultDelegate. ChannelReply records each
 * reply as a small list of kind and message, so whole reply sequences can be compared at once.
 * Replies are delivered on the main thread, so each test idles the Robolectric main looper before
 * asserting.
 */
package io.gallero.sdk_wrapper

import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import io.gallero.sap.SapManagerProvider
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The gate every wrapper job passes, and the error reply on the method channel. */
@RunWith(RobolectricTestRunner::class)
class WrapperGateTest {

    @After
    fun leaveTheWrapperUninitialized() = resetWrapper()

    /**
     * Records every reply in arrival order; error details are dropped, and only the code and
     * message are kept.
     */
    private class ChannelReply : MethodChannel.Result {
        val replies = mutableListOf<List<Any?>>()
        override fun success(result: Any?) { replies += listOf("success", result) }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += listOf(errorCode, errorMessage) }
        override fun notImplemented() { replies += listOf("notImplemented") }
    }

    @Test
    fun aRefusedLicenseStopsTheJobAndRepliesInvalidLicenseErrorOnTheChannel() {
        // Initialising with an arbitrary key leaves the licence invalid, which is the case the
        // gate must refuse.
        SapManagerProvider.initialize(RuntimeEnvironment.getApplication(), "any-key")
        val licenseInfo = SapManagerProvider.getSapManager().getLicenseInfo()
        val channel = ChannelReply()
        var ran = false

        // With requiresInitialization false only the licence decides, and the ran flag shows
        // whether the job body ran.
        SBWrapper.runFunction(licenseInfo, GalleroSDKPluginResultDelegate(channel), requiresInitialization = false) { ran = true }
        // Without idling, the reply posted to the main thread would not yet be in channel.replies.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ran)
        assertEquals(listOf(listOf("InvalidLicenseError", "License requirements are not satisfied.")), channel.replies)
    }

    @Test
    fun aWrapperErrorKeepsItsKindWhenThrownFromAJob() {
        val channel = ChannelReply()
        // The block runs here, and the NoImages error it throws must reach the channel with its
        // own code rather than a generic one.
        SBWrapper.runFunction(null, GalleroSDKPluginResultDelegate(channel), false, false) { throw SBWrapperError.NoImages() }
        // A second, successful result follows, so the error must arrive first, then a success
        // carrying the boolean as the string "true".
        SBResultDelegate.sendResultOnMainThread(GalleroSDKPluginResultDelegate(channel), true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf("NoImages", "No images given"), listOf("success", "true")), channel.replies)
        // Wrapping the error in SBWrapperError gives JSON with the same code and message the
        // channel received.
        assertEquals("{\"code\":\"NoImages\",\"message\":\"No images given\"}", SBWrapperError(SBWrapperError.NoImages()).toJson().toString())
    }

    @Test
    fun theLicenceQueryAnswersTheRefusedLicenceThroughTheChannel() {
        initializeWrapper()
        // The licence query answers with no error code even though the licence is invalid, and its
        // value is a JSON string describing that licence.
        val reply = StartClass().send("getLicenseInfo")

        assertNull(reply.code)
        val license = JSONObject(reply.value as String)
        assertFalse(license.getBoolean("isValid"))
        assertEquals("FAILURE_NOT_SET", license.getString("status"))
    }
}
