/*
 * Covers the single-image recognisers, document verification and the analytics subscription. Each
 * test sends the public methods through StartClass and expects the licence error. It then calls
 * what lies behind that gate: the recognisers' background functions, the engines on SBDWrapper, or
 * the analytics manager with a subscriber that forwards to the start class's plugin. Arguments are
 * built as JSONObject and turned into maps with toMap when they travel over the channel. Engine
 * results are checked by their type or by a single field.
 */
package io.gallero.sdk_wrapper

import io.flutter.plugin.common.MethodCall
import io.gallero.common.Result
import io.gallero.sdk.analytics.AnalyticsEvent
import io.gallero.sdk.flutter.GalleroSdkFlutterPlugin
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.analytics.SBDWrapperAnalyticsSubscriber
import io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor.SBDDocDataExtractorRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.mrz.SBDMrzRecognizer
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.common.toMap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The single-image recognisers, document verification and the analytics subscription, from the start class's channel. */
@RunWith(RobolectricTestRunner::class)
class WrapperRecognizerJobsTest {

    @After
    fun leaveTheWrapperUninitialized() = resetWrapper()

    private fun imageArgs() = JSONObject(mapOf("image" to mapOf("imageFileUri" to pngFile(bitmap(40, 30)))))

    @Test
    fun recognizersAnswerTheLicenseErrorAndBehindTheCheckReplyWithTheScannersResultJson() {
        initializeWrapper()
        val startClass = StartClass()
        // All four methods share the same gate, so the same image arguments serve each of them.
        for (method in listOf("recognizeMrz", "recognizeCreditCard", "recognizeCheck", "recognizeDocumentData")) {
            assertLicenseError(startClass.send(method, imageArgs().toMap()))
        }

        // Just behind the check: the arguments are read, the scanner configured and run, its result sent as JSON.
        for (recognizeInBackground in listOf<(JSONObject, Reply) -> Unit>(
            SBDMrzRecognizer::recognizeInBackground, SBDDocDataExtractorRecognizer::recognizeInBackground,
        )) {
            val reply = Reply().also { recognizeInBackground(imageArgs(), it) }.await()
            // A null code means success; if a code is set, the value is printed as the failure
            // message.
            assertNull(reply.value.toString(), reply.code)
            // The answer must be a JSONObject itself, not a string holding JSON.
            assertEquals(JSONObject::class.java, reply.value!!::class.java)
        }
    }

    @Test
    fun ehicAndMedicalCertificateRecognizersAnswerTheLicenseErrorAndBehindTheCheckRunTheirEngines() {
        initializeWrapper()
        val startClass = StartClass()
        for (method in listOf("recognizeEhic", "recognizeMedicalCertificate")) {
            // These two methods read the image URI at the top level of the arguments, not nested
            // under "image".
            assertLicenseError(startClass.send(method, mapOf("imageFileUri" to pngFile(bitmap(40, 30)))))
        }

        // Just behind the check: each engine takes the configuration read from the JSON and runs on the image.
        val ehic = SBDWrapper.ehicRecognizer
        // The configuration is read from JSON that sets only minBirthYear, to 1900.
        ehic.setConfiguration(EuropeanHealthInsuranceCardRecognizerConfiguration(JSONObject(mapOf("minBirthYear" to 1900))))
        // The result must not be null, and with nothing recognised on the image its fields array
        // is empty.
        val card = ehic.recognizeBitmap(bitmap(40, 30), 0)!!.toJson()
        assertEquals(0, card.getJSONArray("fields").length())

        // The parameters are read from an empty JSON object, and the scan result is closed once
        // its JSON is taken.
        val certificate = ImageRef.fromBitmap(bitmap(40, 30)).use { image ->
            SBDWrapper.medicalCertScanner.run(image, MedicalCertificateScanningParameters(JSONObject())).getOrThrow()
        }.use { it.toJson() }
        assertEquals(false, certificate.getBoolean("scanningSuccessful"))
    }

    @Test
    fun verificationAnswersTheLicenseErrorAndBehindTheCheckTheEngineTakesThePartsReadFromJson() {
        initializeWrapper()
        // A generic document of type MRZ with all four lists empty, serialised to JSON.
        val part = GenericDocument(GenericDocumentType("MRZ", "MRZ", "MRZ"), emptyList(), emptyList(), emptyList(), emptyList()).toJson()
        // verifyDocument takes its arguments as a list of part maps.
        assertLicenseError(StartClass().send("verifyDocument", listOf(part.toMap())))

        // Just behind the check: each part is read from its JSON and the parts go to the extractor's verification.
        val parts = listOf(part).map { it.deserialize(GenericDocument::class.java) }
        assertEquals("MRZ", parts.single().type.name)
        // Behind the check, the parts read back are accepted, and the extractor answers
        // ComponentUnavailableError rather than the licence error.
        assertTrue(SBDWrapper.docDataExtractor.verifyDocument(parts) is Result.ComponentUnavailableError)
    }

    @Test
    fun analyticsSubscriptionAnswersTheLicenseErrorAndBehindTheCheckEventsReachDartOnTheStartClassChannel() {
        initializeWrapper()
        val startClass = StartClass()
        val toDart = mutableListOf<MethodCall>()
        // Captures every call the plugin sends to Dart on its channel, so outgoing analytics
        // events can be inspected.
        startClass.messenger.setDartHandler(GalleroSdkFlutterPlugin.CHANNEL) { call, _ -> toDart += call }
        assertLicenseError(startClass.send("subscribe"))

        // Just behind the check: the subscriber over the start class's handler joins the analytics manager.
        val subscriber = SBDWrapperAnalyticsSubscriber(startClass.plugin::sendAnalyticsEvent)
        SBDWrapper.analyticsManager.addSubscriber(subscriber)
        SBDWrapper.analyticsManager.track(AnalyticsEvent("documentScanner", "ui", "screenOpened"))
        // The subscriber is removed before the assertions, so the event must already have reached
        // Dart during track.
        SBDWrapper.analyticsManager.removeSubscriber(subscriber)
        assertEquals("analyticsEvent", toDart.single().method)
        // The event travels as a JSON string whose name is the third argument given to
        // AnalyticsEvent.
        assertEquals("screenOpened", JSONObject(toDart.single().arguments as String).getString("name"))
    }
}
