/*
 * Runs a VIN scanner on camera preview frames and passes each result to registered listeners.
 * attach builds a handler and registers it on a camera view. Callers then add ResultHandler
 * instances, which handleFrame notifies while holding a lock on the handler set.
 */
package io.gallero.sdk.vin

import camera.preview.FrameHandler
import camera.preview.FrameHandler.Frame
import camera.preview.FrameResultHandler
import io.gallero.common.Result
import io.gallero.sdk.ui.camera.IGalleroCameraView

class VinScannerFrameHandler(private val vinScanner: VinScanner) : FrameHandler() {

  fun interface ResultHandler : FrameResultHandler<VinScannerResult> {
    override fun handle(result: Result<VinScannerResult>, frame: Frame): Boolean
  }

  /**
   * Being a set, registering the same handler twice keeps only one entry.
   */
  private val resultHandlers = mutableSetOf<ResultHandler>()

  fun addResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers)
  {
    resultHandlers.add(resultHandler)
  }

  fun removeResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers)
  {
    resultHandlers.remove(resultHandler)
  }

  fun clearResultHandlers() = synchronized(resultHandlers)
  {
    resultHandlers.clear()
  }

  @Synchronized
  override fun handleFrame(previewFrame: Frame): Boolean {
    return notifyHandlers(vinScanner.run(previewFrame.image), previewFrame)
  }

  private fun notifyHandlers(result: Result<VinScannerResult>, frame: Frame) : Boolean {
    return processResult {
      synchronized(resultHandlers) {
        // Infix or evaluates both sides, so every handler runs even after one returns true. The
        // fold yields true if any handler did, and false for an empty set.
        resultHandlers.fold(false) { previous, handler -> previous or handler.handle(result, frame) }
      }
    }
  }

  abstract class VinScannerResultHandler: ResultHandler {
    abstract override fun handle(result: Result<VinScannerResult>, frame: Frame): Boolean
  }

  companion object {

    @JvmStatic
    fun attach(cameraView: IGalleroCameraView, vinScanner: VinScanner): VinScannerFrameHandler {
      val handler = VinScannerFrameHandler(vinScanner)
      cameraView.addFrameHandler(handler)

      return handler
    }
  }
}
