/*
 * Immutable holder for one sensor reading; only the extra field may be null.
 */
package app.sensor

class SensorReading(
    val x: Double,
    val y: Double,
    val naturalDeviceOrientation: String,
    val index: Int,
    val enabled: Boolean,
    val accuracy: Int,
    val timestamp: Long,
    val count: Int,
    val extra: Int?
)
