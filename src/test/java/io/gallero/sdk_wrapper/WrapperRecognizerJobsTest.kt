package io.gallero.sdk_wrapper

import io.gallero.sdk.analytics.AnalyticsEvent
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.analytics.SBDAnalytics
import io.gallero.sdk_wrapper.document.operations.analytics.SBDWrapperAnalyticsSubscriber
import io.gallero.sdk_wrapper.document.operations.recognizers.check.SBDCheckRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.credit_card.SBDCreditCardRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor.SBDDocDataExtractorRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.ehic.SBDEhicRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert.SBDMedicalCertRecognizer
import io.gallero.sdk_wrapper.document.operations.recognizers.mrz.SBDMrzRecognizer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wrapper side of the single-image recognisers (J36) and the analytics subscription (J38). */
@RunWith(RobolectricTestRunner::class)
class WrapperRecognizerJobsTest {

    @After
    fun leaveTheWrapperUninitialized() = resetWrapper()

    private fun imageArgs() = JSONObject(mapOf("image" to mapOf("imageFileUri" to pngFile(bitmap(40, 30)))))

    @Test
    fun recognizersAnswerTheLicenseErrorAndBehindTheCheckReplyWithTheScannersResultJson() {
        initializeWrapper()
        listOf<(JSONObject, Reply) -> Unit>(
            SBDMrzRecognizer::recognize, SBDCreditCardRecognizer::recognize,
            SBDCheckRecognizer::recognize, SBDDocDataExtractorRecognizer::recognize,
        ).forEach { recognize -> assertLicenseError(Reply().also { recognize(imageArgs(), it) }) }

        // Just behind the check: the arguments are read, the scanner configured and run, its result sent as JSON.
        for (recognizeInBackground in listOf<(JSONObject, Reply) -> Unit>(
            SBDMrzRecognizer::recognizeInBackground, SBDDocDataExtractorRecognizer::recognizeInBackground,
        )) {
            val reply = Reply().also { recognizeInBackground(imageArgs(), it) }.await()
            assertNull(reply.value.toString(), reply.code)
            assertEquals(JSONObject::class.java, reply.value!!::class.java)
        }
    }

    @Test
    fun ehicAndMedicalCertificateRecognizersAnswerTheLicenseErrorAndBehindTheCheckRunTheirEngines() {
        initializeWrapper()
        val imageFileUri = pngFile(bitmap(40, 30))
        assertLicenseError(Reply().also { SBDEhicRecognizer.recognize(imageFileUri, JSONObject(), it) })
        assertLicenseError(Reply().also { SBDMedicalCertRecognizer.recognize(imageFileUri, JSONObject(), it) })

        // Just behind the check: each engine takes the configuration read from the JSON and runs on the image.
        val ehic = SBDWrapper.ehicRecognizer
        ehic.setConfiguration(EuropeanHealthInsuranceCardRecognizerConfiguration(JSONObject(mapOf("minBirthYear" to 1900))))
        val card = ehic.recognizeBitmap(bitmap(40, 30), 0)!!.toJson()
        assertEquals(0, card.getJSONArray("fields").length())

        val certificate = ImageRef.fromBitmap(bitmap(40, 30)).use { image ->
            SBDWrapper.medicalCertScanner.run(image, MedicalCertificateScanningParameters(JSONObject())).getOrThrow()
        }.use { it.toJson() }
        assertEquals(false, certificate.getBoolean("scanningSuccessful"))
    }

    @Test
    fun analyticsSubscriptionAnswersTheLicenseErrorAndBehindTheCheckEventsReachTheHandlerAsJsonText() {
        initializeWrapper()
        assertLicenseError(Reply().also { SBDAnalytics.subscribe(it) {} })

        var received: String? = null
        val subscriber = SBDWrapperAnalyticsSubscriber { received = it }
        SBDWrapper.analyticsManager.addSubscriber(subscriber)
        SBDWrapper.analyticsManager.track(AnalyticsEvent("documentScanner", "ui", "screenOpened"))
        SBDWrapper.analyticsManager.removeSubscriber(subscriber)
        assertEquals("screenOpened", JSONObject(received!!).getString("name"))
    }
}
