/*
 * Turns accelerometer readings into move events. The sensor is registered with the first listener
 * and released with the last. Each reading's difference from the previous one is measured and
 * checked against every listener's own threshold. All three entry points lock this object, so
 * listener changes and readings never interleave.
 */
package motion

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Watches the accelerometer while listeners are registered and tells each of them when the
 * acceleration changed between two readings by more than that listener's threshold.
 */
class MoveCatcher(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val listeners = mutableSetOf<MoveListener>()
    /**
     * Null after (re)registration, so the first reading only primes it and reports nothing.
     */
    private var last: FloatArray? = null

    @Synchronized
    fun register(listener: MoveListener) {
        // add is false for a listener already present, so duplicates never register the sensor
        // twice.
        if (listeners.add(listener) && listeners.size == 1) {
            last = null
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
                sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    @Synchronized
    fun unregister(listener: MoveListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            sensorManager?.unregisterListener(this)
        }
    }

    @Synchronized
    override fun onSensorChanged(event: SensorEvent) {
        val previous = last
        last = event.values.copyOf()
        if (previous == null) return
        val dx = event.values[0] - previous[0]
        val dy = event.values[1] - previous[1]
        val dz = event.values[2] - previous[2]
        // Example: (0, 0, 9.8) followed by (3, 4, 9.8) gives 5; a listener with threshold 4 is
        // told, one with threshold 5 is not, since the test is strictly greater.
        val change = sqrt(dx * dx + dy * dy + dz * dz)
        listeners.filter { change > it.moveThreshold }.forEach { it.onSignificantMove() }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
