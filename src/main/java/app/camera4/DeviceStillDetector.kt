/*
 * Turns accelerometer samples into a "device has come to rest" event. Each sample is truncated to
 * whole units and compared with the previous one. A small change starts a timer, and after more
 * than a second of stillness one camera action is posted to the activity's UI handler.
 * sensorStatus, stillSince and stable carry this state between calls.
 */
package app.camera4

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.velronor.moudle.camera.activity.CameraActionRunnable
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.view.CameraMarker
import com.calvetec.camera2.camera.CameraDefaults
import java.util.Calendar

class DeviceStillDetector : SensorEventListener {
    @JvmField
    var sensorManager: SensorManager? = null
    @JvmField
    var stillSince: Long = 0
    @JvmField
    var stable = false
    @JvmField
    var lastX = 0
    @JvmField
    var lastY = 0
    @JvmField
    var lastZ = 0
    @JvmField
    var sensorStatus = 0
    @JvmField
    var callback: CameraMarker? = null
    @JvmField
    var handler: Handler? = null
    @JvmField
    var handlerThread: HandlerThread? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent) {
        // Type 1 is the accelerometer; type 2 samples pass this test but change nothing.
        if (event.sensor.type == 1 || event.sensor.type == 2) {
            if (event.sensor.type == 1) {
                val x = event.values[0].toInt()
                val y = event.values[1].toInt()
                val z = event.values[2].toInt()
                val nowTimeStamp = Calendar.getInstance().timeInMillis
                if (sensorStatus != 16) {
                    val dx2 = Math.abs(lastX - x)
                    val dy2 = Math.abs(lastY - y)
                    val dz2 = Math.abs(lastZ - z)
                    val dx2y2 = dx2 * dx2 + dy2 * dy2
                    // One axis changing by 1 gives 1.0 and counts as still. Two axes changing by 1
                    // give about 1.41 and count as movement.
                    if (Math.sqrt((dx2y2 + dz2 * dz2).toDouble()) <= 1.4) {
                        // Only the first still sample after movement restarts the timer.
                        if (sensorStatus == 17) {
                            stillSince = nowTimeStamp
                            stable = true
                        }
                        if (stable && nowTimeStamp - stillSince > 1000L) {
                            stable = false
                            val listener = callback
                            if (listener != null) {
                                // The cast throws if the callback is any other CameraMarker.
                                val activity = listener as CameraActivity
                                // Wait until no other thread holds the camera state lock.
                                synchronized(SyncLock::class.java) {}
                                val activityHandler = activity.mUiHandler
                                // Nothing is posted while a panorama capture is running.
                                if (activityHandler != null && (!CameraDefaults.isCapturing || activity.patternType != PatternType.PANORAMA)) {
                                    if (activity.patternType == PatternType.PICTURE) {
                                        val controller = activity.mCameraPresenter.cameraController
                                        // With manual focus set, only a warning is logged.
                                        if (controller != null && controller.captureParams.manualFocus) {
                                            Log.w(activity.tag, "onDeviceReStatic: focusDisance is adjusting!")
                                        } else {
                                            activity.mUiHandler!!.post(CameraActionRunnable(3, activity))
                                        }
                                    } else {
                                        activityHandler.post(CameraActionRunnable(4, activity))
                                    }
                                }
                            }
                        }
                        sensorStatus = 18
                    } else {
                        sensorStatus = 17
                    }
                } else {
                    stillSince = nowTimeStamp
                    sensorStatus = 18
                }
                // Saved after every accelerometer sample, so each comparison is with the
                // immediately previous reading.
                lastX = x
                lastY = y
                lastZ = z
            } else {
                event.sensor.type
            }
        }
    }
}
