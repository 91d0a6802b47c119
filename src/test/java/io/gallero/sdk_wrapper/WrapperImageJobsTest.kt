/*
 * Covers the image jobs: filters, rotation, reading image data, the ImageRef snapshot and the
 * ImageRef operations. Each test first confirms that the public job answers the licence error.
 * That job is either an SBD operation object or a Flutter plugin's onMethodCall run under
 * runBlocking. The test then repeats the work with ImageProcessor or ImageRef directly and checks
 * pixels or sizes. The snapshot test also covers the earlier gate: with no application set, the
 * answer is ApplicationNotSet, not the licence error.
 */
package io.gallero.sdk_wrapper

import android.graphics.Color
import io.flutter.plugin.common.MethodCall
import io.gallero.common.Result
import io.gallero.sdk.flutter.CoroutineResultHandler
import io.gallero.sdk.flutter.SharedLogicPlugin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.image.GalleroSdkImageRefProfiler
import io.gallero.sdk.imageprocessing.GrayscaleFilter
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.document.operations.image_filters.SBDImageFilters
import io.gallero.sdk_wrapper.document.operations.image_operations.SBDImageOperations
import io.gallero.sdk_wrapper.extensions.toImageRef
import io.gallero.sdk_wrapper.extensions.toValidUri
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import java.util.UUID
import org.robolectric.RobolectricTestRunner

/** The image jobs: filters, resize/rotate/crop, image data, ImageRef snapshot, ImageRef operations. */
@RunWith(RobolectricTestRunner::class)
class WrapperImageJobsTest {

    @After
    fun leaveTheWrapperUninitialized() = resetWrapper()

    @Test
    fun filtersAnswerTheLicenseErrorAndGrayTheImageBehindTheCheck() {
        initializeWrapper()
        // A strongly red 20x10 image, so grayscale shows up as three equal channels.
        val uri = pngFile(bitmap(20, 10, Color.rgb(200, 40, 40)))
        assertLicenseError(Reply().also { SBDImageFilters.applyFiltersOnImageFile(JSONObject(mapOf("imageFileUri" to uri)), it) })

        // The URI string is turned into a Uri and then an ImageRef before the grayscale filter
        // runs; processedImageRef must not be null once a filter was applied.
        val gray = ImageProcessor(uri.toValidUri().toImageRef()).applyFilter(GrayscaleFilter()).processedImageRef()!!
        val pixel = gray.toBitmap().getOrThrow().getPixel(5, 5)
        // Equal red, green and blue mean gray; a pixel left at rgb(200, 40, 40) would fail the
        // first comparison.
        assertEquals(Color.red(pixel), Color.green(pixel))
        assertEquals(Color.green(pixel), Color.blue(pixel))
    }

    @Test
    fun rotateAnswersTheLicenseErrorAndSwapsTheSizeBehindTheCheck() {
        initializeWrapper()
        // The image is 40 wide and 20 high, so a quarter turn must give 20 by 40.
        val uri = pngFile(bitmap(40, 20))
        val args = JSONObject(mapOf("image" to mapOf("imageFileUri" to uri), "rotation" to "CLOCKWISE_90"))
        assertLicenseError(Reply().also { SBDImageOperations.rotateImage(args, it) })

        val rotated = ImageProcessor(uri.toValidUri().toImageRef()).rotate(ImageRotation.CLOCKWISE_90).processedImageRef()!!
        val info = rotated.info().getOrThrow()
        assertEquals(20, info.width)
        assertEquals(40, info.height)
    }

    @Test
    fun readImageDataAnswersTheLicenseErrorThroughTheChannelAndEncodesTheFileBehindTheCheck() {
        initializeWrapper()
        val uri = pngFile(bitmap(12, 8))
        val reply = Reply()
        // readImageData goes through the shared-logic plugin's channel entry, not through an SBD
        // object.
        runBlocking { SharedLogicPlugin(CoroutineResultHandler()).onMethodCall(MethodCall("readImageData", mapOf("imageFileUri" to uri)), reply) }
        assertLicenseError(reply)

        // Behind the check, the file is encoded to a buffer, and decoding that buffer must give
        // back the 12-pixel width.
        val encoded = uri.toValidUri().toImageRef().use { it.encodeImage().getOrThrow() }
        assertEquals(12, ImageRef.fromEncodedBuffer(encoded).info().getOrThrow().width)
    }

    @Test
    fun snapshotAnswersApplicationNotSetBeforeInitializationThenTheLicenseErrorAndListsTheLiveImagesBehindTheCheck() {
        // Clearing the application first makes the earlier gate answer before the licence is
        // looked at.
        SBWrapper.application = null
        val before = Reply()
        runBlocking { SharedLogicPlugin(CoroutineResultHandler()).onMethodCall(MethodCall("makeSnapshot", null), before) }
        assertEquals("ApplicationNotSet", before.await().code)

        initializeWrapper()
        val reply = Reply()
        runBlocking { SharedLogicPlugin(CoroutineResultHandler()).onMethodCall(MethodCall("makeSnapshot", null), reply) }
        assertLicenseError(reply)

        // Keeping an ImageRef open inside use means at least one live image is listed in the
        // snapshot.
        ImageRef.fromBitmap(bitmap(10, 10)).use {
            val snapshot = GalleroSdkImageRefProfiler.makeSnapshot().toJson()
            assertTrue(snapshot.getJSONArray("imageRefProfiles").length() >= 1)
        }
    }

    @Test
    fun imageRefOperationsAnswerTheLicenseErrorThroughTheStartClassAndBehindTheCheckReleaseAllDropsTheSerializedImages() {
        initializeWrapper()
        val startClass = StartClass()
        for (method in listOf("imageRefFromImageFileUri", "imageRefFromEncodedBuffer", "imageRefSerialize", "imageRefDeserialize",
            "imageRefEncodeImage", "imageRefInfo", "imageRefSaveImage", "imageRefClear", "imageRefHibernate", "imageRefRelease", "releaseAllImageRefs")) {
            // A random uuid is enough, because every ImageRef method answers the licence error
            // before the uuid matters.
            assertLicenseError(startClass.send(method, mapOf("imageRefUuid" to UUID.randomUUID().toString())))
        }

        // Just behind the check: an image made from an encoded buffer lives under its serialized id until all are released.
        val encoded = ImageRef.fromBitmap(bitmap(12, 8)).use { it.encodeImage().getOrThrow() }
        // The buffer-made image is serialised inside use, and its serialized id still resolves
        // after use closes that ImageRef.
        val uuid = UUID.fromString(ImageRef.CREATOR.fromEncodedBuffer(encoded).use { it.serialize() })
        assertEquals(12, ImageRef.fromSerializedReference(uuid).info().getOrThrow().width)
        ImageRef.CREATOR.releaseAllImages()
        // After all images are released, resolving the same id gives InvalidImageRefError instead
        // of image info.
        assertTrue(ImageRef.fromSerializedReference(uuid).info() is Result.InvalidImageRefError)
    }
}
