package app.detector

/** Factory side of the document detector binding in the SDK graph. */
interface DocumentDetectorFactory

/** Provider side of the document detector binding in the SDK graph. */
interface DocumentDetectorProvider

/**
 * The one document detector of the process; it serves as both the factory and the provider.
 */
object DocumentDetector : DocumentDetectorFactory, DocumentDetectorProvider
