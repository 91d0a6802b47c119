package io.gallero.sdk.util.snap

import android.annotation.SuppressLint
import android.hardware.Camera
import io.gallero.sdk.exceptions.camera.CameraParametersException
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import kotlin.math.abs

/**
 * The util class is able to find best camera and camera view parameters
 * for different camera device.
 */
object Utils {
  /**
   * Largest absolute difference between width/height ratios that still counts as a match. A 4:3
   * target (1.333) accepts 1280x960 but not 1920x1080 (1.778).
   */
  private const val ASPECT_TOLERANCE = 0.1

  /**
   * Returns the optimal preview size. optimal means it best preview most area of the view(
   * usually of the parent).
   *
   * @param targetAspect the target aspectRatio (image or view,whatever ,just a aspect ratio)
   * @param sizes        list of supported sizes of camera
   * @return optimal preview size
   * @see Camera.Parameters.getSupportedPreviewSizes
   */
  @SuppressLint("NewApi")
  @JvmStatic
  fun getLargestSizeWithAspectRatioMatch(
    sizes: List<Camera.Size>, targetAspect: Double
  ): Camera.Size {

    // Returns the largest-area size within tolerance of the target. If none qualify, it returns
    // the size with the closest ratio, ignoring area. For a target of 1.333 and sizes 1920x1080,
    // 1280x960 and 640x480, the result is 1280x960. An empty list makes Collections.min throw.
    val areaComparator: Comparator<Camera.Size> = SizeAreaComparator()
    val aspectSizes: MutableList<Camera.Size> = ArrayList()
    for (size in sizes) {
      if (abs(targetAspect - (size.width / size.height.toDouble())) < ASPECT_TOLERANCE) {
        aspectSizes.add(size)
      }
    }

    // Pick the best full frame match.
    if (aspectSizes.isEmpty()) {
      return Collections.min(sizes, AspectRatioComparator(targetAspect))
    }
    return Collections.max(aspectSizes, areaComparator)
  }

  /**
   * a comparator which can used to compare two size
   */
  class AspectRatioComparator(private val targetRatio: Double) : Comparator<Camera.Size> {
    override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
      val leftDouble = lhs.width / lhs.height.toDouble()
      val rightDouble = rhs.width / rhs.height.toDouble()
      val difference = (
              abs(leftDouble - targetRatio)
                      - abs(rightDouble - targetRatio)
              )
      // Only the sign of the distance difference matters, so the size closer to the target ratio
      // ranks first.
      return if (difference >= 0) 1 else -1
    }
  }

  /**
   * Returns the optimal picture size.
   *
   * @param displayOrientation the rotation of the screen which the camera preview applied.
   * @param width              the target width (camera was open landscape,so is the
   * *                          screen,not the origin camera)
   * @param height             the target height
   * @param parameters         the parameters of the camera.
   * @param closeEnough        when find a closestPictureRatio with screenRatio,we think it is
   * *                          still a fit aspect ratio if (closestPictureRatio-sreeenAspectRatio<
   * *                          closeEnough ), so the value explain why some pictures may
   * *                          not in right aspect if the aspect ratio of camera and screen is different
   * @return optimal picture size.
   * @see Camera.Parameters.getSupportedPictureSizes
   */
  @SuppressLint("NewApi")
  @JvmStatic
  fun getBestAspectPictureSize(
    displayOrientation: Int,
    width: Int,
    height: Int,
    parameters: Camera.Parameters,
    closeEnough: Double
  ): Camera.Size? {
    var targetRatio = width.toDouble() / height
    // At 90 or 270 degrees the target ratio is inverted, so a 1080x1920 view gives 1.778.
    if (displayOrientation == 90 || displayOrientation == 270) {
      targetRatio = height.toDouble() / width
    }
    // The supported list is sorted in place, largest area first. The first size within closeEnough
    // is therefore the largest such size.
    val pictureSizeList: MutableList<Camera.Size> = parameters.supportedPictureSizes

    var currentFit: Camera.Size? = null
    var currentAspectLag: Double
    // sort,so loop can begin at the largest pictureSize.
    Collections.sort(pictureSizeList, Collections.reverseOrder<Camera.Size>(SizeAreaComparator()))

    currentAspectLag = Double.MAX_VALUE
    for (size in pictureSizeList) {
      // loop through all supported pictureSize. find out the closest ratio with screenRatio
      val tmpAspectLag = abs(size.width / size.height.toDouble() - targetRatio)
      // The strict comparison keeps the earlier, larger size when lags are equal. The result is
      // null only when the list is empty.
      if (tmpAspectLag < currentAspectLag) {
        // if this pictureSize has more small lag,pick it.
        currentAspectLag = tmpAspectLag
        currentFit = size
      }
      if (currentAspectLag < closeEnough) {
        // it is close enough,stop searching.
        break
      }
    }
    // currentFit is the final result
    return currentFit
  }

  /**
   * Enables auto focus mode to use for the camera's [parameters]
   */
  @JvmStatic
  fun Camera.Parameters?.enableAutoFocus() {
    this?.run {
      val modes = this.extractFocusModes()
      // Edits only this parameters object, and the camera sees the change once it is passed to
      // Camera.setParameters.
      if (Camera.Parameters.FOCUS_MODE_AUTO in modes && focusMode != Camera.Parameters.FOCUS_MODE_AUTO)
        focusMode = Camera.Parameters.FOCUS_MODE_AUTO
    }
  }

  /**
   * Enables continuous focus mode to use for the camera's [parameters]
   */
  @JvmStatic
  fun Camera.Parameters?.enableContinuousFocus() {
    this?.run {
      val modes = this.extractFocusModes()
      // Prefers continuous picture, then continuous video, then auto. The mode is left unchanged
      // when none are supported.
      if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE in modes)
        focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
      else if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO in modes)
        focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
      else if (Camera.Parameters.FOCUS_MODE_AUTO in modes)
        focusMode = Camera.Parameters.FOCUS_MODE_AUTO
    }
  }

  /**
   * Returns supported image capture focus modes of the camera's [parameters]
   */
  private fun Camera.Parameters?.extractFocusModes(): List<String> = this?.let {
    // Null parameters and a null mode list both yield an empty list, so callers leave the focus
    // mode alone.
    this.supportedFocusModes ?: emptyList<String>()
  } ?: emptyList<String>()

  @JvmStatic
  fun isFlashSupported(parameters: Camera.Parameters?): Boolean {
    if (parameters == null) return false

    val supportedFlashModes = parameters.supportedFlashModes
    // Flash counts as supported only if some mode other than off exists. A list holding only "off"
    // means there is no flash.
    return !(
            supportedFlashModes == null ||
            supportedFlashModes.isEmpty() ||
            supportedFlashModes.size == 1 && supportedFlashModes[0] == Camera.Parameters.FLASH_MODE_OFF)
  }

  /**
   * Returns camera's picture size that matches desired width and height with the exact aspect ratio.
   * It's a very particular case. In majority of cases there is no such size.
   */
  @JvmStatic
  fun findByWidthAndHeight(parameters: Camera.Parameters, width: Int, height: Int): Camera.Size? {
    val supportedPictureSizes = parameters.supportedPictureSizes
    // Exact width and height match only, null when none matches.
    return supportedPictureSizes.find { it.width == width && it.height == height }
  }

  /**
   * Finds the largest available picture sizes from the camera's parameters
   * @param parameters camera parameters
   * @return largest available picture size from the camera's parameters.
   */
  @JvmStatic
  @Throws(CameraParametersException::class)
  fun getLargestPictureSize(parameters: Camera.Parameters): Camera.Size {
    val pictureSizes: List<Camera.Size>? = parameters.supportedPictureSizes
    if (pictureSizes == null || pictureSizes.isEmpty()) {
      throw CameraParametersException("Could not get a list of camera picture sizes. Camera parameters are invalid.")
    }
    var bestSize: Camera.Size? = null
    for (pictureSize in pictureSizes) {
      val best = bestSize
      // With <= the first of several equal-area sizes wins.
      if (best != null && (pictureSize.width * pictureSize.height) <= (best.width * best.height))
        continue
      bestSize = pictureSize
    }
    // Non-null because the list was checked to be non-empty.
    return bestSize!!
  }

}
