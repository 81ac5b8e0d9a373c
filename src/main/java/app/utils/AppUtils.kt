/*
 * Gathers static helpers used across the app. They cover OpenGL ES texture, framebuffer and shader
 * setup; bitmap rotate, flip, crop, blur and JPEG save; version comparison; and locale checks that
 * read the cached locale field. They also build Mi Push messages, sync local push info, and fill
 * SettingBean lists for the camera, PTZ and other settings screens. The locale helpers only see
 * what updateLocale last stored, so before it runs they return their no-locale defaults. The
 * abstract class gives no-op encoder and task callbacks, leaves the curve, reflection, widget and
 * client-factory members to subclasses, and forwards putBytes to decodeFromBytes.
 */
package app.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaCodec
import android.media.MediaFormat
import android.opengl.GLES20
import android.os.Build
import android.os.Looper
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.URLUtil

import com.velronor.remote.R
import com.velronor.settings.type.CameraSettingType
import com.velronor.settings.type.GridType
import com.velronor.settings.type.OthersSettingType
import com.velronor.settings.type.PtzSettingType
import com.velronor.settings.type.SubSettingType
import com.calvetec.camera2.camera.PreviewScale
import com.calvetec.camera2.camera.features.AWBMode
import com.calvetec.hohempro.baselib.utils.TaskQueue
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.velronor.remote.R.mipmap
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushServiceReceiver
import com.xiaomi.push.CollectionUtils
import com.xiaomi.push.PushJobScheduler
import com.xiaomi.push.bp
import com.xiaomi.push.`is`
import com.xiaomi.push.MessageMetaInfo
import com.xiaomi.push.jm
import com.xiaomi.push.jq
import com.xiaomi.push.service.az

import app.settings.SettingBean
import app.util.AppUtil
import app.common2.CommonUtils
import app.ble2.BleServerHolder
import app.ble2.SteadyDevice
import hex.HexUtils
import app.camera4.SyncLock
import debug.DebugLog
import media.encoder.BaseEncoder
import media.encoder.MediaEncoder
import app.base.BaseCallback
import jobs.SyncInfoJob
import androidx.constraintlayout.core.motion.utils.CurveFit
import androidx.constraintlayout.core.motion.utils.LinearCurveFit as LinearFit
import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit as SplineFit
import database.TableInfo
import table.ColumnInfo
import logging.LogUtil
import pushlog.PushLog
import text.CharsetHolder
import com.google.android.material.shape.ShapePath as ShapeOutline
import widget.WidgetHolder
import widget.WidgetHost
import api.ApiClient
import client.ClientConfig

import okio.buffer
import okio.sink
import okio.source
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.MalformedURLException
import java.net.Socket
import java.net.URL
import java.text.Collator
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Objects


/**
 * Subclasses must supply every abstract member. The open callbacks do nothing unless overridden,
 * so a subclass overrides only the ones it reacts to.
 */
abstract class AppUtils() : com.google.common.hash.g_2 {

	open fun onReset(flashConfig: BaseCallback) {
	}

	open fun onResultReceived(s: TaskQueue) {
		s.payload
	}

	open fun onComplete() {
	}

	open fun onOutputBufferAvailable(baseEncoder: BaseEncoder, index: Int, bufferInfo: MediaCodec.BufferInfo) {
	}

	open fun onOutputFormatChanged(baseEncoder: BaseEncoder, mediaFormat: MediaFormat) {
	}

	abstract fun onEventReceived(r: TaskQueue)

	abstract fun isSupported(i: Class<*>): Boolean
	abstract fun findConstructor(i: Class<*>): Constructor<*>
	abstract fun findMethod(i: Class<*>, field: Field): Method
	abstract fun getFieldNames(i: Class<*>): Array<String>
	abstract fun applyTouch(start: Float, end: Float, output: ShapeOutline)
	abstract fun interpolate(q: Double): Double
	abstract fun evaluateInto(q: Double, output: DoubleArray)
	abstract fun evaluateIntoFloat(q: Double, output: FloatArray)
	abstract fun supportsFeature(host: WidgetHost, b: Int): Boolean
	abstract fun createWidget(host: WidgetHost, view: View): WidgetHolder
	abstract fun decodeFromBytes(length: Int, bytes: ByteArray): AppUtils

	abstract fun onError(mediaEncoder: MediaEncoder, e: Exception)

	abstract fun createClient(
		context: Context,
		looper: Looper,
		settings: ClientConfig,
		options: com.google.android.gms.common.api.ApiOptions,
		connectionFailedListener: com.google.android.gms.common.api.ConnectionCallbacks,
		listener: com.google.android.gms.common.api.OnConnectionFailedListener
	): ApiClient

	abstract fun derivative(q: Double): Double
	abstract fun derivativeInto(q: Double, output: DoubleArray)
	abstract fun getKnots(): DoubleArray
	/**
	 * Passes the array's full length as the count, so decodeFromBytes always sees the whole array.
	 */
	override fun putBytes(bytes: ByteArray): AppUtils {
		return decodeFromBytes(bytes.size, bytes)
	}

	abstract fun withDelimiter(c: Char): AppUtils

	companion object {

		@JvmField var appContext: Context? = null

		const val NO_VALUE: Int = 0

		const val FLAG_NONE: Int = 0

		// Cached locale information of the application
		@JvmField var locale: Locale? = null

		// 0 = not checked yet, 1 = push receiver found (or lookup failed), 2 = not declared
		@JvmStatic var _pushReceiverStatus: Int = 0

		/**
		 * Three sections labeled low, medium and high in that order, so list index 0, 1 and 2 map
		 * to those levels. Unlike buildMicNoiseOptions, no enumType is set here.
		 */
		@JvmStatic fun buildLevelOptions(context: Context): ArrayList<SettingBean> {
			val array = ArrayList<SettingBean>()
			array.add(SettingBean.createSection(context.getString(R.string.gb_level_low)))
			array.add(SettingBean.createSection(context.getString(R.string.gb_level_medium)))
			array.add(SettingBean.createSection(context.getString(R.string.gb_level_high)))
			return array
		}

		/**
		 * Wraps the socket's input stream through the okio extension. Each call makes a new
		 * Source, and an IOException from getting the stream reaches the caller.
		 */
		@Throws(IOException::class)
		@JvmStatic fun socketSource(socket: Socket): okio.Source {
			return socket.source()
		}

		@Throws(IOException::class)
		@JvmStatic fun socketSink(socket: Socket): okio.Sink {
			return socket.sink()
		}

		/**
		 * True only when the error has a cause and its message contains the getsockname text. An
		 * error with no cause gives false even if the message matches.
		 */
		@JvmStatic fun isGetsocknameFailed(e: java.lang.AssertionError): Boolean {
			return if (e.cause != null) {
				val message = e.message
				message != null && message.contains("getsockname failed")
			} else {
				false
			}
		}

		/**
		 * Reads and clears one pending error flag of the current GL context and logs it in hex
		 * after the op label. It never throws, so the caller carries on after an error.
		 */
		@JvmStatic fun checkGlError(op: String?) {
			val error = GLES20.glGetError()
			if (error != GLES20.GL_NO_ERROR) {
				Log.e("m", op + ": glError 0x" + Integer.toHexString(error))
			}
		}

		/**
		 * Must run on a thread with a current GL context. It allocates storage for a width by
		 * height RGBA texture with no pixel data, sets repeat wrapping and linear filtering, then
		 * binds 0 so no texture stays bound. The caller owns the returned name.
		 */
		@JvmStatic fun createTexture(width: Int, height: Int): Int {
			val textureHandles = IntArray(1)
			GLES20.glGenTextures(1, textureHandles, 0)
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[0])
			GLES20.glTexImage2D(
				GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
			)
			GLES20.glTexParameterf(
				GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
				GLES20.GL_REPEAT.toFloat()
			)
			GLES20.glTexParameterf(
				GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
				GLES20.GL_REPEAT.toFloat()
			)
			GLES20.glTexParameterf(
				GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat()
			)
			GLES20.glTexParameterf(
				GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat()
			)
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
			return textureHandles[0]
		}

		/**
		 * Returns a new framebuffer name with no attachments. Pair it with
		 * bindTextureToFramebuffer before rendering into it.
		 */
		@JvmStatic fun createFramebuffer(): Int {
			val framebuffers = IntArray(1)
			GLES20.glGenFramebuffers(1, framebuffers, 0)
			return framebuffers[0]
		}

		/**
		 * Attaches tex as color attachment 0 and leaves fb bound, so later draws go to the texture
		 * until unbindFramebuffer restores the default framebuffer 0. Completeness is not checked
		 * here.
		 */
		@JvmStatic fun bindTextureToFramebuffer(fb: Int, tex: Int) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb)
			GLES20.glFramebufferTexture2D(
				GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, tex, 0
			)
		}

		@JvmStatic fun unbindFramebuffer() {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
		}

		/**
		 * Returns three ints: the program (0 when linking failed), the vertex shader and the
		 * fragment shader. The shaders are attached but not deleted, so the caller owns all three
		 * names. A shader that failed to compile comes back as 0.
		 */
		@JvmStatic fun createProgram(vertexSrc: String?, fragmentSrc: String?):
				IntArray? {
			val vertexShader: Int = compileShader(
				GLES20.GL_VERTEX_SHADER, vertexSrc
			)
			val pixelShader: Int = compileShader(
				GLES20.GL_FRAGMENT_SHADER, fragmentSrc
			)
			var program = GLES20.glCreateProgram()
			GLES20.glAttachShader(program, vertexShader)
			GLES20.glAttachShader(program, pixelShader)
			GLES20.glLinkProgram(program)
			val linkStatus = IntArray(1)
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
			// The info log is read and logged before the program is deleted, while the program
			// name is still valid.
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Log.e("m", "Could not link program: ")
				Log.e("m", GLES20.glGetProgramInfoLog(program))
				GLES20.glDeleteProgram(program)
				program = 0
			}
			return intArrayOf(program, vertexShader, pixelShader)
		}

		/**
		 * Returns the compiled shader name. When compilation fails, the shader is logged, deleted
		 * and returned as 0, so callers can test for 0.
		 */
		@JvmStatic fun compileShader(shaderType: Int, source: String?): Int {
			var shader = GLES20.glCreateShader(shaderType)
			GLES20.glShaderSource(shader, source)
			GLES20.glCompileShader(shader)
			val compileStatus = IntArray(1)
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
			if (compileStatus[0] == GLES20.GL_FALSE) {
				Log.e("m", "load shader failed, type: $shaderType")
				Log.e("m", " " + GLES20.glGetShaderInfoLog(shader))
				GLES20.glDeleteShader(shader)
				shader = 0
			}
			return shader
		}

		/**
		 * Null in gives null out. Bitmap.createBitmap can return the source itself when the result
		 * would be identical, so the source is recycled only when a new bitmap came back;
		 * otherwise the returned bitmap would be destroyed. Width and height swap at 90 or 270
		 * degrees, e.g. 400x300 rotated by 90 gives 300x400.
		 */
		@JvmStatic fun rotateBitmap(bitmap: Bitmap?, degrees: Float): Bitmap? {
			if (bitmap == null) return null
			val width = bitmap.getWidth()
			val height = bitmap.getHeight()
			val matrix = Matrix()
			matrix.setRotate(degrees)
			val resizedBitmap: Bitmap = Bitmap.createBitmap(
				bitmap,
				0,
				0,
				width,
				height,
				matrix,
				false
			)
			if (resizedBitmap == bitmap) return resizedBitmap
			bitmap.recycle()
			return resizedBitmap
		}

		/**
		 * Writes the bitmap as a JPEG at quality 100, creating or overwriting the file. Failures
		 * are printed, not thrown. The bitmap is recycled in every case, so the caller must not
		 * use it afterward.
		 */
		@JvmStatic fun saveBitmapAsJpeg(bitmap: Bitmap, filePath: String) {
			val file = File(filePath)
			var out: OutputStream? = null
			try {
				out = BufferedOutputStream(FileOutputStream(file))
				bitmap.compress(
					Bitmap.CompressFormat.JPEG,
					100,
					out
				)
				out.close()
			} catch (e: Exception) {
				e.printStackTrace()
			} finally {
				try {
					out?.close()
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			bitmap.recycle()
		}

		/**
		 * Chooses the fit by kind: 0 gives a monotonic spline, 2 a constant fit, and any other
		 * value a linear fit. Row i of yValues holds the values at xValues[i].
		 */
		@JvmStatic fun createInterpolator(
			kind: Int,
			xValues: DoubleArray,
			yValues: Array<DoubleArray>
		): CurveFit {
			var kind = kind
			// One sample cannot define a spline or a line, so a single x value forces the constant
			// fit whatever kind was passed.
			if (xValues.size == 1) {
				kind = 2
			}
			if (kind != 0) {
				if (kind != 2) {
					val f = LinearFit(xValues, yValues)
					val length = yValues[0].size
					if (length > 2) {
						var time0 = 0.0
						var i = 0
						while (i < xValues.size) {
							val time = yValues[i][0]
							if (i > 0) {
								// result is not used
								Math.hypot(time - time0, time - time0)
							}
							i++
							time0 = time
						}
					}
					return f
				}
				return CurveFit.get(CurveFit.CONSTANT, xValues, yValues)
			}
			return SplineFit(xValues, yValues)
		}

		/**
		 * Cuts the largest centered region with the target aspect ratio. It keeps the full height
		 * when the source is wider than the target and the full width otherwise. Example:
		 * 4000x3000 to 1:1 takes the first branch with cropRect 3000, cropRectScale 3000, x 500
		 * and y 0. Integer division can drop a pixel, e.g. 16:9 from 1000x1000 gives a height of
		 * 562. The source is recycled, so callers must use only the returned bitmap.
		 */
		@JvmStatic fun cropCenter(bitmap: Bitmap, cropWidth: Int, cropHeight: Int): Bitmap {
			val originalWidth = bitmap.getWidth()
			val originalHeight = bitmap.getHeight()

			// Compute crop dimensions for the target aspect ratio
			val cropRect: Int
			val cropRectScale: Int
			// The ratios are compared as doubles because integer division would lose them, e.g.
			// 4000/3000 would be 1.
			if (originalWidth.toDouble() / originalHeight > cropWidth.toDouble() / cropHeight) {
				// Crop width (keep original height)
				cropRect = cropWidth * originalHeight / cropHeight
				cropRectScale = originalHeight
			} else {
				// Crop height (keep original width)
				cropRectScale = cropHeight * originalWidth / cropWidth
				cropRect = originalWidth
			}

			// Center the crop area
			val x: Int = if (originalWidth > cropRect) {
				(originalWidth - cropRect) / 2
			} else {
				0
			}
			val y: Int = if (originalHeight > cropRectScale) {
				(originalHeight - cropRectScale) / 2
			} else {
				0
			}

			val croppedBitmap =
				Bitmap.createBitmap(
					bitmap, x, y, cropRect, cropRectScale, null, false
				)
			bitmap.recycle()
			return croppedBitmap
		}

		/**
		 * Crops about the bitmap center to previewScale only when the source height/width ratio
		 * exactly equals the SCALE_169 or SCALE_43 value. Any other ratio keeps left and top at 0
		 * and copies the whole bitmap. Unlike cropCenter, the source is not recycled.
		 */
		@JvmStatic fun cropToScale(bitmap: Bitmap, previewScale: PreviewScale): Bitmap {
			var right = bitmap.getWidth()
			var bottom = bitmap.getHeight()
			synchronized(SyncLock::class.java) {}
			val centerX = right shr 1
			val centerY = bottom shr 1
			val originalHeight = bottom.toFloat()
			val originalWidth = right.toFloat()
			val originalRatio = originalHeight / originalWidth

			val left: Int
			val top: Int

			// For a SCALE_169 source, a SCALE_32 or SCALE_43 target keeps the full height and
			// narrows the width to height divided by the target scale, centered. SCALE_11 takes a
			// square of side 2*centerY, and any other target returns the source unchanged.
			// Example: for a 1920x1080 bitmap in this branch, SCALE_11 gives left 420 and right
			// 1500, a 1080x1080 crop.
			if (originalRatio == PreviewScale.SCALE_169.scale) {
				if (previewScale != PreviewScale.SCALE_11) {
					val targetScale = if (previewScale == PreviewScale.SCALE_32) {
						PreviewScale.SCALE_32.scale
					} else if (previewScale == PreviewScale.SCALE_43) {
						PreviewScale.SCALE_43.scale
					} else {
						return bitmap
					}
					// Shifting right by 1 halves the new width, so left and right sit that far
					// either side of centerX. An odd width loses one pixel.
					val halfNewWidth = (originalHeight / targetScale).toInt() shr 1
					left = centerX - halfNewWidth
					top = 0
					right = halfNewWidth + centerX
				} else {
					right = centerX + centerY
					left = centerX - centerY
					top = 0
				}
			} else if (originalRatio != PreviewScale.SCALE_43.scale) {
				left = 0
				top = 0
			} else if (previewScale != PreviewScale.SCALE_11) {
				val targetScale = if (previewScale == PreviewScale.SCALE_32) {
					PreviewScale.SCALE_32.scale
				} else if (previewScale == PreviewScale.SCALE_169) {
					PreviewScale.SCALE_169.scale
				} else {
					return bitmap
				}
				val halfNewHeight = (targetScale * originalWidth).toInt() shr 1
				top = centerY - halfNewHeight
				left = 0
				bottom = halfNewHeight + centerY
			} else {
				// A SCALE_43 source with a SCALE_11 target uses the same square as the SCALE_169
				// case: side 2*centerY, centered horizontally, from the top.
				right = centerX + centerY
				left = centerX - centerY
				top = 0
			}

			val width = right - left
			val height = bottom - top

			SyncLock.release()
			return Bitmap.createBitmap(
				bitmap, left, top, width, height, null, false
			)
		}

		/**
		 * Blurs in place, since the result is copied back into the same bitmap.
		 * ScriptIntrinsicBlur accepts radii above 0 and up to 25. The finally block releases every
		 * RenderScript context in the process, not just rs, and destroys the allocations and the
		 * script even when a step throws.
		 */
		@JvmStatic fun blurBitmap(context: Context?, bitmap: Bitmap, radius: Int) {
			var rs: RenderScript? = null
			var input: Allocation? = null
			var output: Allocation? = null
			var blurScript: ScriptIntrinsicBlur? = null

			try {
				rs = RenderScript.create(context)
				rs.setMessageHandler(RenderScript.RSMessageHandler())
				input = Allocation.createFromBitmap(
					rs,
					bitmap,
					Allocation.MipmapControl.MIPMAP_NONE,
					Allocation.USAGE_SCRIPT
				)
				output = Allocation.createTyped(rs, input.getType())
				blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
				blurScript.setInput(input)
				blurScript.setRadius(radius.toFloat())
				blurScript.forEach(output)
				output.copyTo(bitmap)
			} finally {
				if (rs != null) RenderScript.releaseAllContexts()
				if (input != null) input.destroy()
				if (output != null) output.destroy()
				if (blurScript != null) blurScript.destroy()
			}
		}

		/**
		 * Wraps the source in an okio buffer. The buffered source closes the underlying one, so
		 * only the buffered one needs closing.
		 */
		@JvmStatic fun toBufferedSource(source: okio.Source): okio.BufferedSource {
			return source.buffer()
		}

		@JvmStatic fun toBufferedSink(sink: okio.Sink): okio.BufferedSink {
			return sink.buffer()
		}

		/**
		 * Gives the same epoch milliseconds as System.currentTimeMillis, read through a Calendar.
		 * The default time zone does not change the value.
		 */
		@JvmStatic fun getCurrentTimeMillis(): Long {
			val calendar = Calendar.getInstance()
			return calendar.getTimeInMillis()
		}

		/**
		 * Decides whether the server version should be offered as an update. With majorUpgrade
		 * every dot-separated part is compared; without it only the parts before the last dot are
		 * used. An empty server string gives false in both modes.
		 */
		@JvmStatic fun needUpdate(
			localVersion: String?, serverVersion: String,
			majorUpgrade: Boolean
		): Boolean {
			if (majorUpgrade) {
				if (serverVersion.length != 0) {
					try {
						// Dot-separated parts are compared as numbers from the left, and a missing
						// part counts as 0. A null local version or a non-numeric part throws, is
						// caught, and gives false.
						val localParts = localVersion!!.split(".").map { it.toInt() }
						val serverParts = serverVersion.split(".").map { it.toInt() }

						for (i in 0 until maxOf(localParts.size, serverParts.size)) {
							val serverPart = serverParts.getOrElse(i) { 0 }
							val localPart = localParts.getOrElse(i) { 0 }
							if (serverPart != localPart) {
								return serverPart > localPart
							}
						}
					} catch (e: Exception) {
						DebugLog.trace()
						e.toString()
					}
				}
				return false
			}
			// Drops the last dot segment, removes the other dots and compares the digits as one
			// integer. Example: local 1.2.3 gives 12 and server 1.3.0 gives 13, so the result is
			// true. A version with no dot makes lastIndexOf return -1, so substring throws and the
			// catch leads to false.
			if (serverVersion.length != 0) {
				try {
					val localNumber = localVersion!!.substring(
						0,
						localVersion.lastIndexOf(".")
					).replace(".", "").toInt()

					val server1 = serverVersion.substring(
						0,
						serverVersion.lastIndexOf(".")
					).replace(".", "").toInt()
					DebugLog.trace()

					if (server1 > localNumber) {
						return true
					}
				} catch (e: Exception) {
					DebugLog.trace()
					e.toString()
				}
			}
			return false
		}

		@JvmStatic fun bothNotNull(e: Any?, o: Any?): Boolean {
			return e != null && o != null
		}

		/**
		 * Caches the first configured locale in locale. On Android N and later it reads the
		 * LocaleList; before that it reads the single locale field. A null context keeps the
		 * previous cached value, and every helper that reads locale sees only what the last call
		 * stored.
		 */
		@JvmStatic fun updateLocale(context: Context?) {
			if (context == null) return
			locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				androidx.appcompat.app.Api24Compat.getFirstLocale(
					context.getResources().getConfiguration().getLocales()
				)
			} else {
				context.getResources().getConfiguration().locale
			}
			Objects.toString(locale)
			locale!!.getDisplayName()
			locale!!.getCountry()
			locale!!.getLanguage()
			locale!!.getVariant()
			locale!!.getScript()
			locale!!.getDisplayCountry()
			locale!!.getDisplayLanguage()
			isSimplifiedChinese()
			isTraditionalChinese()
			val rel = Build.VERSION.RELEASE
		}

		/**
		 * Checks whether the app declares PushServiceReceiver for the receive-message action. The
		 * query runs only while the status is 0; it stores 1 or 2, and later calls return the
		 * stored value without querying again.
		 */
		@JvmStatic fun pushReceiverStatus(context: Context): Int {
			if (_pushReceiverStatus == 0) {
				val pushServiceReceiverIntent =
					Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
				pushServiceReceiverIntent.setClassName(
					context.getPackageName(),
					"com.xiaomi.mipush.sdk.PushServiceReceiver"
				)
				val pm = context.getPackageManager()
				_pushReceiverStatus = try {
					val list = pm.queryBroadcastReceivers(pushServiceReceiverIntent, 32)
					if (list == null || list.isEmpty()) 2 else 1
				} catch (e: Exception) {
					1
				}
			}
			return _pushReceiverStatus
		}

		/**
		 * Copies each argument into a new command message unchanged; null arguments go to the
		 * setters as they are.
		 */
		@JvmStatic fun buildCommandMessage(
			command: String?, arguments: List<String>?,
			resultCode: Long, reason: String?, category: String?, autoMarkPkgs: List<String>?
		): MiPushCommandMessage {
			val message: MiPushCommandMessage = MiPushCommandMessage()
			message.setCommand(command)
			message.setCommandArguments(arguments)
			message.setResultCode(resultCode)
			message.setReason(reason)
			message.setCategory(category)
			message.setAutoMarkPkgs(autoMarkPkgs)
			return message
		}

		/**
		 * Hands the command to a new PushServiceReceiver by calling onReceive directly on the
		 * calling thread, so nothing is broadcast and the system does not route the intent. The
		 * intent carries message_type 3 and the message under key_command.
		 */
		@JvmStatic fun dispatchCommand(context: Context, message: MiPushCommandMessage?) {
			val intent: Intent = Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
			intent.setPackage(context.getPackageName())
			intent.putExtra("message_type", 3)
			intent.putExtra("key_command", message)
			PushServiceReceiver().onReceive(context, intent)
		}

		/**
		 * Returns def when the property is unset or reading it raises SecurityException. Otherwise
		 * the value must parse as a Long within min..max inclusive, or IllegalStateException is
		 * thrown. Example: 30 with range 1..60 returns 30, while 0 or abc throws.
		 */
		@JvmStatic fun getSystemLongProperty(key: String, def: Long, min: Long, max: Long): Long {
			val property: String? = try {
				System.getProperty(key)
			} catch (e: SecurityException) {
				null
			}
			if (property == null) return def
			val value = property.toLongOrNull()
				?: throw IllegalStateException(
					"System property '$key' has unrecognized value '$property'"
				)
			if (min > value || value > max) {
				throw IllegalStateException(
					"System property '$key' should be in range $min..$max, but is '$value'"
				)
			}
			return value
		}

		// Bit 4 of flags selects 1 as minimum, bit 8 selects Int.MAX_VALUE as maximum.
		@JvmStatic fun getSystemIntProperty(key: String, def: Int, min: Int, max: Int, flags: Int): Int {
			var min = min
			var max = max
			if ((flags and 4) != 0) {
				min = 1
			}
			if ((flags and 8) != 0) {
				max = Int.MAX_VALUE
			}
			// min and max both come from Int values and the result lies between them, so toInt
			// cannot truncate a parsed value.
			return getSystemLongProperty(
				key, def.toLong(), min.toLong(),
				max.toLong()
			).toInt()
		}

		/**
		 * False when no locale is cached. Otherwise true for language zh with script Hant or
		 * country TW or HK, e.g. zh-Hant or zh-TW; zh-CN gives false. Matching uses contains, not
		 * equality.
		 */
		@JvmStatic fun isTraditionalChinese(): Boolean {
			if (locale == null) return false
			val Mandarin_HongKong = "HK"
			val Mandarin_TW = "TW" // Taiwan uses traditional.
			val Script_Traditional = "Hant"
			val strCountry = locale!!.getCountry()
			val strLanguage = locale!!.getLanguage()
			val script = locale!!.getScript()
			return (strLanguage.contains("zh")
					&& (script.contains(Script_Traditional) || strCountry.contains(
				Mandarin_TW
			) || strCountry.contains(Mandarin_HongKong)))
		}

		/**
		 * False when no locale is cached. True for language zh with script Hans or country CN,
		 * e.g. zh-CN or zh-Hans-SG. A zh locale with neither, such as plain zh, gives false.
		 */
		@JvmStatic fun isSimplifiedChinese(): Boolean {
			if (locale == null) return false
			val Mandarin_sg = "CN"
			val Script_Simplified = "Hans"
			val strCountry = locale!!.getCountry()
			val strLanguage = locale!!.getLanguage()
			val script = locale!!.getScript()
			if (strLanguage.contains("zh") && (script.contains(Script_Simplified) || strCountry.contains(
					Mandarin_sg
				))
			) {
				return true
			}
			return false
		}

		/**
		 * Uses the system display density and truncates. Example: density 2.75 and 10 dp give 27
		 * px, while scaleByDensity rounds the same input to 28.
		 */
		@JvmStatic fun dpToPixels(dp: Int): Int {
			// Get the device's screen density
			val density = Resources.getSystem().getDisplayMetrics().density
			// Convert dp to px
			return (dp * density).toInt()
		}

		/**
		 * Maps min to 1 and max to 0 linearly, e.g. value 25 in 0..100 gives 0.75. Values outside
		 * the range go below 0 or above 1. If max equals min, the float division gives infinity or
		 * NaN instead of throwing.
		 */
		@JvmStatic fun normalizeInverse(value: Float, max: Float, min: Float): Float {
			return 1 - ((value - min) / (max - min))
		}

		/**
		 * Multiplies by CommonUtils.scale and adds 0.5 before truncating, which rounds positive
		 * results to the nearest integer, e.g. scale 2.75 and 10 give 28.
		 */
		@JvmStatic fun scaleByDensity(value: Int): Int {
			return ((value * CommonUtils.scale) + 0.5f).toInt()
		}

		/**
		 * A scale of -1 mirrors across the chosen axis: x flips left to right and y flips top to
		 * bottom. The source is not recycled. With both flags false, createBitmap may return the
		 * source itself.
		 */
		@JvmStatic fun flipBitmap(bitmap: Bitmap, x: Boolean, y: Boolean): Bitmap {
			val originalHeight = bitmap.getHeight()
			val originalWidth = bitmap.getWidth()
			val matrix = Matrix()
			matrix.setScale(if (x) -1f else 1f, if (y) -1f else 1f)

			return Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, false)
		}

		/**
		 * Whether the server's firmware version should replace the local one. With fullVersion the
		 * whole version string must match, so any difference counts; otherwise only a higher
		 * server version does (parts compared as numbers, "0.4.31" above "0.4.9").
		 */
		@JvmStatic fun isVersionNewer(local: String?, server: String?, fullVersion: Boolean): Boolean {
			// A null or empty server version never counts as newer, even when fullVersion is set
			// and local is null.
			if (server.isNullOrEmpty()) {
				return false
			}
			if (fullVersion) {
				return server != local
			}
			return app.timelapse.TimelapseActions.compareVersions(server, local) > 0
		}

		/**
		 * Any language code containing zh counts, whatever the region or script. False when no
		 * locale is cached.
		 */
		@JvmStatic fun isChineseLocale(): Boolean {
			return locale != null && locale!!.getLanguage().contains("zh")
		}

		/** True unless the cached locale is Chinese in mainland China (see isMainlandChinese). */
		@JvmStatic fun isOverseas(): Boolean {
			return isMainlandChinese()
		}

		/**
		 * Returns false only when the cached country contains CN and the language contains zh.
		 * Every other locale, and no cached locale at all, gives true. isOverseas and
		 * getDeviceIconRes use this result directly.
		 */
		@JvmStatic fun isMainlandChinese(): Boolean {
			if (locale != null) {
				val Mandarin_sg = "CN"
				val strCountry = locale!!.getCountry()
				val strLanguage = locale!!.getLanguage()
				return !(strCountry.contains(Mandarin_sg) && strLanguage.contains("zh"))
			}
			return true
		}

		/**
		 * Takes three bytes from the hex form of the array at byte 9, shifted by length hex
		 * characters. They are formatted as first.second.third, with the second and third
		 * zero-padded to three digits. Example: bytes 1, 2 and 31 give 1.002.031. The substring
		 * runs before the try, so a too-short array throws; a failure inside the try gives 0.0.
		 */
		@JvmStatic fun parseVersionFromBytes(length: Int, bytes: ByteArray): String {
			val sub = HexUtils.bytesToHex(bytes).substring(
				length + 9 * 2, length + 12 * 2
			) // three version bytes, joined with "."

			var index = ""
			try {
				val Arrays = HexUtils.hexToBytes(sub)
				for (i in Arrays.indices) {
					val b = Arrays[i]
					val a = HexUtils.byteToInt(b)
					val num = a.toString()
					if (i == 0) {
						index += num + "."
					} else if (i == 1) {
						// A value outside 0..999 adds no digits for this part.
						if (a >= 0 && a <= 9) {
							index += "00$num"
						} else if (a >= 10 && a <= 99) {
							index += "0$num"
						} else if (a >= 100 && a <= 999) {
							index += num
						}
					} else if (i == 2) {
						index += "."
						if (a >= 0 && a <= 9) {
							index += "00$num"
						} else if (a >= 10 && a <= 99) {
							index += "0$num"
						} else if (a >= 100 && a <= 999) {
							index += num
						}
					}
				}
			} catch (e: Exception) {
				e.toString()
				index = "0.0"
			}
			return index
		}

		/**
		 * Null or empty input comes back as given. A URL that is not http(s), or a malformed one,
		 * gives the empty string. Otherwise the result is the host of the normalized URL.
		 */
		@JvmStatic fun getHostByUrl(url: String?): String? {
			if (TextUtils.isEmpty(url)) {
				if (!TextUtils.isEmpty("url is null")) {
					Log.i("UriUtil", LogUtil.format("url is null"))
				}
				return url
			}
			try {
				if (!URLUtil.isNetworkUrl(url)) {
					LogUtil.print("UriUtil", "url don't starts with http or https")
					return ""
				}
				// backslashes and '#' are treated as path separators
				val normalized = url!!.replace(Regex("[\\\\#]"), "/")
				return URL(normalized).getHost()
			} catch (e: MalformedURLException) {
				LogUtil.print("UriUtil", "getHostByURI error  MalformedURLException : " + e.message)
				return ""
			}
		}

		/**
		 * Maps a model name to its device icon through the type code from
		 * SteadyDevice.modelToType. Null gives 0, and any unlisted code falls back to the mt2
		 * icon. For code 34 a -B in the name picks the black icon. For 66 and 68 the m5_ch icon is
		 * used when isMainlandChinese returns false.
		 */
		@JvmStatic fun getDeviceIconRes(deviceName: String?): Int {
			if (deviceName == null) return 0
			return when (SteadyDevice.modelToType(deviceName)) {
				33 -> mipmap.ic_devices_v2
				34 -> if (deviceName.contains("-B")) mipmap.ic_device_v2s_black else mipmap.ic_device_v2s_pink
				49 -> mipmap.ic_devices_q
				65, 81 -> mipmap.ic_devices_mgs
				82 -> mipmap.ic_device_mt2
				17 -> mipmap.ic_devices_x
				18 -> mipmap.ic_devices_x2
				19 -> mipmap.ic_devices_xe
				66, 68 -> if (!isMainlandChinese()) mipmap.ic_devices_m5_ch else mipmap.ic_devices_m5_en
				67 -> mipmap.ic_devices_m6
				else -> mipmap.ic_device_mt2
			}
		}

		/**
		 * Passes the sorted, comma-joined list to bp.a and keeps the first four characters in
		 * lowercase. A result that is empty or four characters or shorter gives the empty string.
		 */
		@JvmStatic fun shortHash(list: ArrayList<String>?): String {
			val hash: String? = bp.a(joinSorted(list))
			return if (!TextUtils.isEmpty(hash) && hash!!.length > 4) {
				hash.substring(0, 4).lowercase(Locale.getDefault())
			} else {
				""
			}
		}

		/**
		 * Sorts a copy with a Locale.CHINA collator, so the caller's list is untouched, and joins
		 * with commas, e.g. [b, a] gives a,b. Returns empty when CollectionUtils.a(list) is true.
		 * No separator is added while joined is still empty, so a leading empty item disappears.
		 */
		@JvmStatic fun joinSorted(list: ArrayList<String>?): String {
			var joined = ""
			if (CollectionUtils.a(list)) {
				return ""
			}
			val sorted = ArrayList<String>(list!!)
			Collections.sort(sorted, Collator.getInstance(Locale.CHINA))
			for (item in sorted) {
				if (!TextUtils.isEmpty(joined)) {
					joined = joined + ","
				}
				joined = joined + item
			}
			return joined
		}

		/**
		 * Null gives null. Other bytes are decoded with CharsetHolder.defaultCharset rather than
		 * the platform default.
		 */
		@JvmStatic fun bytesToString(bytes: ByteArray?): String? {
			return if (bytes == null) null else String(bytes, CharsetHolder.defaultCharset)
		}

		/**
		 * Applies server-sent values for four keys from the pushInfo.a_7() map. A present key
		 * replaces the stored set, an empty string clears it, and an absent key leaves the store
		 * as it is.
		 */
		@JvmStatic fun updateLocalPushInfo(c: Context, pushInfo: jm) {
			PushLog.info("need to update local info with: " + pushInfo.a_7())
			val acceptTime = pushInfo.a_7().get("accept_time") as String?
			if (acceptTime != null) {
				PushInfoStore.clearAcceptTime(c)
				// accept_time has the form start-end, e.g. 08:00-22:00 stores 08:00 and 22:00. A
				// value of any other shape is cleared and not replaced. 00:00-00:00 pauses push;
				// any other pair resumes it.
				val acceptTimeStr = acceptTime.split("-".toRegex()).dropLastWhile { it.isEmpty() }
					.toTypedArray()
				if (acceptTimeStr.size == 2) {
					PushInfoStore.setAcceptTime(c, acceptTimeStr[0], acceptTimeStr[1])
					if ("00:00" == acceptTimeStr[0] && "00:00" == acceptTimeStr[1]) {
						PushRegistrationManager.getInstance(c).setPaused(true)
					} else {
						PushRegistrationManager.getInstance(c).setPaused(false)
					}
				}
			}

			val aliasStr = pushInfo.a_7().get("aliases") as String?
			if (aliasStr != null) {
				// Reading the alias list and removing its entries happen under the PushInfoStore
				// class lock; the adds that follow are outside it.
				synchronized(PushInfoStore::class.java) {
					for (alias in PushInfoStore.getAliases(c)) {
						PushInfoStore.removeAlias(c, alias)
					}
				}
				if ("" != aliasStr) {
					// Trailing empty pieces are dropped, so a,b, yields a and b. An empty piece
					// between commas, as in a,,b, is kept and added.
					val aliases = aliasStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }
						.toTypedArray()
					for (alias in aliases) {
						PushInfoStore.addAlias(c, alias)
					}
				}
			}

			val topicStr = pushInfo.a_7().get("topics") as String?
			if (topicStr != null) {
				PushInfoStore.clearTopics(c)
				if ("" != topicStr) {
					val topicArray = topicStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }
						.toTypedArray()
					for (t in topicArray) {
						PushInfoStore.addTopic(c, t)
					}
				}
			}

			val accountStr = pushInfo.a_7().get("user_accounts") as String?
			if (accountStr != null) {
				PushInfoStore.clearAccounts(c)
				if ("" != accountStr) {
					val accountArray = accountStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }
						.toTypedArray()
					for (account in accountArray) {
						PushInfoStore.addAccount(c, account)
					}
				}
			}
		}

		/**
		 * Builds one bean per mode in the given order, so a list index lines up with the mode
		 * list. AUTO and WARM_FLUORESCENT share the auto label, with WARM_FLUORESCENT hidden, and
		 * OFF becomes the custom temperature slider. A non-empty list needs a non-null context.
		 * Null modes give an empty list.
		 */
		@JvmStatic fun buildWhiteBalanceOptions(
			context: Context?,
			affectBalanceModes: List<AWBMode>?
		): ArrayList<SettingBean> {
			val colorTempSettingBeans = ArrayList<SettingBean>()

			if (affectBalanceModes != null) {
				for (currentMode in affectBalanceModes) {
					// A mode not listed in the when keeps 0, and getString(0) throws
					// Resources.NotFoundException.
					var customName = 0
					when (currentMode) {
						AWBMode.AUTO, AWBMode.WARM_FLUORESCENT -> customName =
							R.string.camera_manual_auto

						AWBMode.INCANDESCENT -> customName = R.string.white_balance_incandescent
						AWBMode.FLUORESCENT -> customName = R.string.white_balance_fluorescent
						AWBMode.DAYLIGHT -> customName = R.string.white_balance_daylight
						AWBMode.CLOUDY_DAYLIGHT -> customName = R.string.white_balance_cloudy
						AWBMode.TWILIGHT -> customName = R.string.white_balance_twilight
						AWBMode.SHADE -> customName = R.string.white_balance_shade
						AWBMode.OFF -> customName = R.string.HH_Camera_Setting_Customize
						else -> {}
					}

					val bean: SettingBean
					// Reads the saved color temperature into progress so the slider starts at the
					// last stored value.
					if (currentMode == AWBMode.OFF) { // custom color temperature
						val title = context!!.getString(customName)
						val temp = context.getSharedPreferences("velronor_joy", 0)
							.getInt("KEY_CAMERA_COLOR_TEMPERATURE", 194)
						bean = SettingBean()
						bean.title = title
						bean.progress = temp.toFloat()
						bean.options = null
						bean.type = 20
						bean.max = 1000f
					} else {
						bean =
							SettingBean.createSection(context!!.getString(customName))
						if (currentMode == AWBMode.WARM_FLUORESCENT) bean.visible = false
					}
					bean.enumType = currentMode
					colorTempSettingBeans.add(bean)
				}
			}

			// Replaces the per-mode enumType set above, so every returned bean carries
			// SUB_WHITE_BALANCE and the mode is known only by its index.
			for (setttingBean in colorTempSettingBeans)
				setttingBean.enumType = SubSettingType.SUB_WHITE_BALANCE
			return colorTempSettingBeans
		}

		/**
		 * Returns true when the table must be treated as out of date: null name, null or closed
		 * database, failed query, missing table, zero count, a different column count, or a
		 * database column missing from table.columns. Column order is not compared, so the same
		 * names in another order give false. A null cursor from the second query gives false.
		 */
		@JvmStatic fun isTableSchemaStale(db: SQLiteDatabase?, table: TableInfo): Boolean {
			val tableName = table.name
			if (tableName == null || (db == null) || !db.isOpen()) {
				return true
			}
			var cursor: Cursor? = null
			var found = false
			var count = 0
			try {
				// Table type and name are bound as parameters, not spliced into the SQL.
				cursor = db.rawQuery(
					"SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
					arrayOf<String?>("table", tableName)
				)
				if (cursor.moveToFirst()) {
					found = true
					count = cursor.getInt(0)
				}
			} catch (ex: Exception) {
				cursor?.close()
				return true
			} catch (ex: Throwable) {
				cursor?.close()
				throw ex
			}
			// Close the cursor as soon as the table count is read.
			cursor?.close()
			if (!found) {
				return true
			}

			// select * exposes the live column names through the cursor without stepping through
			// any rows.
			if (count > 0) {
				// The table structure is checked by column count and column names.
				val cursor1: Cursor? =
					db.rawQuery("select * from " + table.name, null)
				if (cursor1 == null) {
					return false
				}
				try {
					val size = table.columns.size
					if (size != cursor1.getColumnCount()) {
						return true
					}

					// Each database column must appear somewhere in table.columns. With equal
					// counts and distinct names, that means the two name sets match.
					for (i in 0..<size) {
						val columnName = cursor1.getColumnName(i)
						var index = -1
						val size2 = table.columns.size
						for (j in 0..<size2) {
							if ((table.columns.get(j) as ColumnInfo).name == columnName) {
								index = j
								break
							}
						}
						if (index == -1) {
							return true
						}
					}
					return false
				} finally {
					cursor1.close()
				}
			}
			// The table is considered stale if it does not exist.
			return true
		}

		/**
		 * The tag gets the withSecurityTag prefix. A null msg throws NullPointerException at the
		 * !! check, as in the other log helpers here.
		 */
		@JvmStatic fun logErrorTagged(tag: String, msg: String?) {
			Log.e(withSecurityTag(tag), msg!!)
		}

		/**
		 * Uses a fixed prefix that differs from the one withSecurityTag adds, so these lines sort
		 * under their own tag.
		 */
		@JvmStatic fun logSecurityError(tag: String, msg: String?) {
			Log.e("SecurityComp10200303: " + tag, msg!!)
		}

		@JvmStatic fun logSecurityInfo(tag: String, msg: String?) {
			Log.i("SecurityComp10200303: " + tag, msg!!)
		}

		@JvmStatic fun withSecurityTag(tag: String?): String {
			return "SecurityComp10200300: " + tag
		}

		@JvmStatic fun logInfoTagged(tag: String, msg: String?) {
			Log.i(withSecurityTag(tag), msg!!)
		}

		/**
		 * The first non-empty of d(), c() and f() sets message type 1, 2 or 3 and fills alias,
		 * topic or user account from it; if all are empty the type is 0. metaInfo fills the
		 * message id and topic only when they are still empty and copies its other fields as they
		 * are. displayNow becomes the notified flag.
		 */
		@JvmStatic fun buildPushMessage(
			miPushMessage: jq,
			metaInfo: MessageMetaInfo?,
			displayNow: Boolean
		): MiPushMessage {
			val pushMessage = MiPushMessage()
			pushMessage.setMessageId(miPushMessage.a_6())

			if (!TextUtils.isEmpty(miPushMessage.d())) {
				pushMessage.setMessageType(1)
				pushMessage.setAlias(miPushMessage.d())
			} else if (!TextUtils.isEmpty(miPushMessage.c())) {
				pushMessage.setMessageType(2)
				pushMessage.setTopic(miPushMessage.c())
			} else if (!TextUtils.isEmpty(miPushMessage.f())) {
				pushMessage.setMessageType(3)
				pushMessage.setUserAccount(miPushMessage.f())
			} else {
				pushMessage.setMessageType(0)
			}

			pushMessage.setCategory(miPushMessage.e())

			// Content is set only when a() is non-null; otherwise it stays at MiPushMessage's
			// default.
			if (miPushMessage.a() != null) {
				pushMessage.setContent(miPushMessage.a().c())
			}

			if (metaInfo != null) {
				if (TextUtils.isEmpty(pushMessage.getMessageId())) {
					pushMessage.setMessageId(metaInfo.a_7())
				}

				if (TextUtils.isEmpty(pushMessage.getTopic())) {
					pushMessage.setTopic(metaInfo.b_5())
				}

				pushMessage.setDescription(metaInfo.d())
				pushMessage.setTitle(metaInfo.c_4())
				pushMessage.setNotifyType(metaInfo.a())
				pushMessage.setNotifyId(metaInfo.c())
				pushMessage.setPassThrough(metaInfo.b())
				pushMessage.setExtra(metaInfo.a_8())
			}

			pushMessage.setNotified(displayNow)
			return pushMessage
		}

		/**
		 * Throttles SyncInfoJob. The first call only records the time in seconds. Later calls
		 * schedule the job and record a new time once more than delta seconds have passed. abs
		 * makes a clock set backward also count as elapsed, and commit writes synchronously.
		 */
		@JvmStatic fun syncPushInfoIfExpired(c: Context) {
			val settings = c.getSharedPreferences("mipush_extra", 0)
			val lastSyncTime = settings.getLong("last_sync_info", -1)
			// in seconds
			val current = System.currentTimeMillis() / 1000
			// default is two weeks
			val delta =
				az.a(c).a(`is`.SyncInfoFrequency.a(), 14 * 24 * 60 * 60)

			if (lastSyncTime == -1L) {
				settings.edit().putLong("last_sync_info", current).commit()
			} else if (Math.abs(current - lastSyncTime) > delta) {
				PushJobScheduler.a(c).a(SyncInfoJob(c, 4, true))
				settings.edit().putLong("last_sync_info", current).commit()
			}

		}

		/**
		 * Clears dataList and adds one bean per CameraSettingType entry, in enum order, each
		 * tagged with its type. Entries without a case add nothing, and hidden beans stay in the
		 * list with visible false.
		 */
		@JvmStatic fun fillCameraSettings(
			context: Context,
			dataList: MutableList<SettingBean>
		) {
			dataList.clear()
			val mCameraSettingType = CameraSettingType.entries

			for (type in mCameraSettingType) {
				when (type) {
					CameraSettingType.VIDEO_RESOLUTION -> {
						val title =
							context.getString(R.string.video_resolution)
						val itemdata = ArrayList<SettingBean>()
						// The resolution list starts empty and the bean hidden; no options are
						// filled here.
						val sb = SettingBean.createList(itemdata, title, 0)
						sb.visible = false
						sb.enumType = type
						dataList.add(sb)
					}

					CameraSettingType.PHOTO_SIZE -> {
						val s1 = context.getString(R.string.photo_size)
						val data: ArrayList<SettingBean> = arrayListOf()
						data.add(SettingBean.createSection(context.getString(R.string.general)))
						data.add(SettingBean.createSection("1:1"))
						data.add(SettingBean.createSection("4:3"))
						data.add(SettingBean.createSection("3:2"))
						data.add(SettingBean.createSection("16:9"))
						// Index 0 is the general option and indexes 1 to 4 are the four ratios in
						// the order added.
						var selectedIndex = context.getSharedPreferences("velronor_joy", 0)
							.getInt("PHOTO_SIZE_INDEX", 0)
						// A saved index at or past the end falls back to 0, so data[selectedIndex]
						// stays in range for the list built here.
						if (selectedIndex >= data.size)
							selectedIndex = 0
						val sb1 = SettingBean.createList(data, s1, selectedIndex)
						sb1.valueString = data[selectedIndex].title
						sb1.enumType = type
						dataList.add(sb1)
					}

					CameraSettingType.MIRROR_SELFIE -> {
						val s2 = context.getString(R.string.mirror_selfie)
						val sb2 = SettingBean.createSwitch(
							s2, AppUtil.getBooleanPref(
								context, "KEY_MIRROR_SELFIE", true
							)
						)
						sb2.enumType = type
						dataList.add(sb2)
					}

					CameraSettingType.PHOTO_TIMER -> {
						val s3 = context.getString(R.string.camera_timer)
						val d3: ArrayList<SettingBean> = arrayListOf()
						d3.add(SettingBean.createSection(context.getString(R.string.closed)))
						d3.add(SettingBean.createSection("3s"))
						d3.add(SettingBean.createSection("5s"))
						d3.add(SettingBean.createSection("10s"))
						var selectedIndex3 = context.getSharedPreferences("velronor_joy", 0)
							.getInt("PHOTO_TIMER_INDEX", 0)
						if (selectedIndex3 >= d3.size)
							selectedIndex3 = 0
						val sb3 = SettingBean.createList(d3, s3, selectedIndex3)
						sb3.valueString = d3[selectedIndex3].title
						sb3.enumType = type
						sb3.visible = false
						dataList.add(sb3)
					}

					CameraSettingType.GRID_TYPE -> {
						val s4 = context.getString(R.string.gide_line)
						val selectedIndex4 = context.getSharedPreferences(
							"velronor_joy", 0
						).getInt("GRID_TYPE_INDEX", 0)
						// Labels follow GridType entry order, so the saved index refers to that
						// order. Each option is tagged SUB_PHOTO_GRID.
						val d4 = ArrayList<SettingBean>()
						val gridTypes = GridType.entries
						for (g in gridTypes) {
							when (g) {
								GridType.NONE -> d4.add(SettingBean.createSection(context.getString(R.string.cross_no)))
								GridType.CROSSWIRE -> d4.add(SettingBean.createSection(context.getString(R.string.cross_wire)))
								GridType.CROSS -> d4.add(SettingBean.createSection(context.getString(R.string.cross)))
								GridType.GRIDLINE -> d4.add(SettingBean.createSection(context.getString(R.string.gide_line)))
								else -> {}
                            }
						}

						d4.forEach() { it.enumType = SubSettingType.SUB_PHOTO_GRID }
						val sb4 = SettingBean.createList(d4, s4, selectedIndex4)
						sb4.enumType = type
						dataList.add(sb4)
					}

					CameraSettingType.AUTO_CENTER_CAPTURE -> {
						val s5 = context.getString(R.string.auto_trigger_photo)
						val sb5 = SettingBean.createSwitch(
							s5, AppUtil.getBooleanPref(
								context, "AUTO_CENTER_CAPTURE_INDEX", true
							)
						)
						sb5.enumType = type
						dataList.add(sb5)
					}

					CameraSettingType.GESTURE_TYPE -> {
						val s6 = context.getString(R.string.gesture_control)
						val d6 = ArrayList<SettingBean>()
						d6.add(SettingBean.createSection(context.getString(R.string.track_type_follow_and_shoot)))
						d6.add(SettingBean.createSection(context.getString(R.string.track_type_shoot_only)))
						d6.add(SettingBean.createSection(context.getString(R.string.track_type_follow_only)))

						var selectedIndex6 = context.getSharedPreferences("velronor_joy", 0).getInt("KEY_GESTURE_TYPE", 0)
						if (selectedIndex6 >= d6.size)
							selectedIndex6 = 0
						val sb6 = SettingBean.createList(d6, s6, selectedIndex6)
						sb6.valueString = d6[selectedIndex6].title
						sb6.enumType = type
						sb6.visible = false
						dataList.add(sb6)
					}

					CameraSettingType.SPEED_ZOOM -> {
						val s8 = context.getString(R.string.zoom_speed)
						val progress =
							context.getSharedPreferences("velronor_joy", 0)
								.getInt("ZOOM_PROGRESS", 50)
						val sb8 =
							SettingBean.createProgress(progress, s8)
						sb8.min = 1f
						sb8.max = 100f
						sb8.enumType = type
						dataList.add(sb8)
					}


					CameraSettingType.SHUTTER_TONE -> {
						val s8 = context.getString(R.string.HH_CameraSettings_RecordingSound)
						val sb8 = SettingBean.createSwitch(
							s8, AppUtil.getBooleanPref(
								context, "KEY_SHUTTER_TONE", false
							)
						)
						sb8.enumType = type
						dataList.add(sb8)
					}

					CameraSettingType.SW_COMPATIBILITY -> {
						val s9 = context.getString(R.string.slow_motion_compatibility)
						val sb9 = SettingBean.createSwitch(
							s9, AppUtil.getBooleanPref(
								context, "KEY_SLOW_MOTION_COMPATIBILITY2", false
							)
						)
						sb9.enumType = type
						dataList.add(sb9)
					}

					CameraSettingType.PROFESS_MODE -> {
						val s10 = context.getString(R.string.professional_model)
						val sb10 = SettingBean.createPlaceholder(s10)
						sb10.enumType = type
						sb10.visible = false
						dataList.add(sb10)
					}

					CameraSettingType.CHOOSE_LENS -> {
						val s7 = context.getString(R.string.lens_selection)
						var d7 = ArrayList<SettingBean>()
						d7.add(SettingBean.createSection(context.getString(R.string.name_back_camera)))
						d7.add(SettingBean.createSection(context.getString(R.string.name_front_camera)))
						d7.add(SettingBean.createSection(context.getString(R.string.name_ultra_wide_camera)))
						d7.add(SettingBean.createSection(context.getString(R.string.name_telephoto_camera)))
						// Lens selection always starts at index 0, the back camera; no saved value
						// is read.
						var sb7 = SettingBean.createList(d7, s7, 0)
						sb7.valueString = d7[0].title
						sb7.enumType = type
						sb7.visible = false
						dataList += sb7
					}

					CameraSettingType.WHITE_BALANCE -> {
						val s12 = context.getString(R.string.white_balance)
						// Passes every AWBMode, so the saved white balance index points into that
						// full list, including the hidden WARM_FLUORESCENT entry.
						val awbModeList = Arrays.asList(*AWBMode.values())
						val d12 = buildWhiteBalanceOptions(
							context,
							awbModeList
						)
						val sb12 = SettingBean.createList(d12, s12, 0)
						sb12.valueString = d12[context.getSharedPreferences("velronor_joy", 0).getInt(
										"KEY_CAMERA_WHITE_BALANCE", 0
									)].title
						sb12.enumType = type
						dataList.add(sb12)
					}

					CameraSettingType.RECORD_COMPATIBILITY -> {
						val title15 =
							context.getString(R.string.record_compatibility)
						val item15 = SettingBean.createSwitch(
							title15, AppUtil.getBooleanPref(
								context,
								"KEY_RECORD_COMPATIBILITY",
								false
							)
						)
						item15.enumType = type
						dataList.add(item15)
					}

					CameraSettingType.USE_LEGACY_GESTURE -> {
						val title = context.getString(R.string.HH_CameraSettings_EnableLagecyGesture)
						val item = SettingBean.createSwitch(title, AppUtil.getBooleanPref(context, "USE_LEGACY_GESTURE", false))
						item.enumType = type
						dataList.add(item)
					}

					else -> {}
				}
			}
		}

		/**
		 * Clears itemdata and adds one bean per PtzSettingType entry that has a case, in enum
		 * order. List items start with empty option lists and default labels.
		 */
		@JvmStatic fun fillPtzSettings(context: Context, itemdata: MutableList<SettingBean>) {
			itemdata.clear()
			// Read once before the loop, so all beans get the same enabled state: enabled only
			// while the BLE server reports no connection.
			val enable = !BleServerHolder.server.isConnected()
			for (type in PtzSettingType.entries) {
				val bean = when (type) {
					PtzSettingType.AUTO_CALIBRATION -> {
						SettingBean.createPlaceholder(context.getString(R.string.gb_automatic_calibration))
					}

					PtzSettingType.WORKING_MODE -> {
						val title = context.getString(R.string.gb_workmode)
						val sb = SettingBean.createList(ArrayList<SettingBean>(), title, 0)
						sb.valueString = context.getString(R.string.gb_mode_ptf) // Set default value
						sb
					}

					PtzSettingType.FOLLOW_SPEED -> {
						val title = context.getString(R.string.gb_follow_style)
						val sb = SettingBean.createList(ArrayList<SettingBean>(), title, 0)
						sb.valueString = context.getString(R.string.gb_follow_normal)
						sb
					}

					PtzSettingType.MOTOR_RESPONSE -> {
						val title = context.getString(R.string.gb_motor_respone)
						val sb = SettingBean.createList(ArrayList<SettingBean>(), title, 0)
						sb.valueString = context.getString(R.string.gb_level_low)
						sb
					}

					PtzSettingType.ROLL_AUTO_ROTATION -> {
						SettingBean.createSwitch(context.getString(R.string.gb_smart_roll), false).apply {
							visible = false
						}
					}

					PtzSettingType.CTR_AB_DURATION -> {
						val title = context.getString(R.string.ab_duration)
						val item = ArrayList<SettingBean>()
						val listData = context.getResources().getStringArray(R.array.ab_durations)
						for (data in listData) {
							item.add(SettingBean.createSection(data))
						}
						val sb = SettingBean.createList(item, title, 0)
						sb.visible = false
						sb
					}

					PtzSettingType.CTR_LCP_ROTATION_SPEED -> {
						SettingBean.createProgress(50, context.getString(R.string.lcp_rotation_speed)).apply {
							min = 1f
							max = 100f
							visible = false
						}
					}

					PtzSettingType.LEFT_RIGHT_JOYSTICK -> {
						val title = context.getString(R.string.gb_joystick_lr)
						val item = ArrayList<SettingBean>()
						val sb = SettingBean.createList(item, title, 0)
						sb.valueString = context.getString(R.string.course_axis)
						sb
					}

					PtzSettingType.LR_JOYSTICK_REVERSE -> {
						SettingBean.createSwitch(context.getString(R.string.gb_joystick_lr_reverse), false)
					}

					PtzSettingType.LR_JOYSTICK_SPEED -> {
						val title = context.getString(R.string.gb_joystick_lr_speed)
						val item = ArrayList<SettingBean>()
						val sb = SettingBean.createList(item, title, 0)
						sb.valueString = context.getString(R.string.gb_level_low)
						sb
					}

					PtzSettingType.UD_JOYSTICK_REVERSE -> {
						SettingBean.createSwitch(context.getString(R.string.gb_joystick_ud_reverse), false)
					}

					PtzSettingType.UD_JOYSTICK_SPEED -> {
						val title = context.getString(R.string.gb_joystick_ud_speed)
						val item = ArrayList<SettingBean>()
						val sb = SettingBean.createList(item, title, 0)
						sb.valueString = context.getString(R.string.gb_level_low)
						sb
					}

					PtzSettingType.TILT_SMALL_ADJUSTMENT -> {
						SettingBean.createRange(context.getString(R.string.gb_tilt_adjustment), -3f, 3f, 0.5f, 0f).apply {
							visible = false
						}
					}

					PtzSettingType.ROLL_SMALL_ADJUSTMENT -> {
						SettingBean.createRange(context.getString(R.string.gb_roll_adjustment), -3f, 3f, 0.5f, 0f).apply {
							visible = false
						}
					}

					PtzSettingType.PAN_SMALL_ADJUSTMENT -> {
						SettingBean.createRange(context.getString(R.string.gb_pan_adjustment), -3f, 3f, 0.5f, 0f).apply {
							visible = false
						}
					}

					PtzSettingType.RESTORE_SETTINGS -> {
						SettingBean.createPlaceholder(context.getString(R.string.gb_reset_factory_settings))
					}

					PtzSettingType.GIMBAL_BEEP -> {
						SettingBean.createSwitch(context.getString(R.string.gb_beep), true).apply {
							visible = false
						}
					}

					PtzSettingType.AI_MINOR_ADJUSTMENTS -> {
						SettingBean.createPlaceholder(context.getString(R.string.ai_positioning_calibration)).apply {
							visible = false
						}
					}

					PtzSettingType.RESTORE_AI_SETTINGS -> {
						SettingBean.createPlaceholder(context.getString(R.string.restore_ai_factory_settings)).apply {
							visible = false
						}
					}

					else -> {
						null
					}
				}
				// The else branch yields null, so types without a case add no row.
				if (bean != null) {
					bean.enumType = type
					bean.enabled = enable
					itemdata.add(bean)
				}
			}
		}

		/**
		 * Clears itemdata and adds a row per OthersSettingType entry that has a case. Only the app
		 * version gets a summary here; the other text rows start with null.
		 */
		@JvmStatic fun fillOthersSettings(
			context: Context,
			itemdata: MutableList<SettingBean>
		) {
			itemdata.clear()
			for (type in OthersSettingType.entries) {
				val bean = when (type) {
					OthersSettingType.APP_VERSION -> {
						val title = context.getString(R.string.me_fragment_app_version)
						AudioDisplayUtils.getInstance()
						val summary = AudioDisplayUtils.getVersionName(context)
						SettingBean.createText(title, summary)
					}

					OthersSettingType.DEVICE_NAME -> {
						val title = context.getString(R.string.device_name)
						SettingBean.createText(title, null)
					}

					OthersSettingType.SERIAL_NUMBER -> {
						val title = context.getString(R.string.sn)
						SettingBean.createText(title, null)
					}

					OthersSettingType.FIRMWARE_VERSION -> {
						val title = context.getString(R.string.firmware_version)
						SettingBean.createText(title, null)
					}

					OthersSettingType.BLUETOOTH_VERSION -> {
						val title = context.getString(R.string.bluetooth_version)
						SettingBean.createText(title, null)
					}

					OthersSettingType.BEGINNER_TUTORIAL -> {
						SettingBean.createPlaceholder(context.getString(R.string.beginner_guide_text)).apply {
							visible = false
						}
					}

					else -> null
				}
				if (bean != null) {
					bean.enumType = type
					itemdata.add(bean)
				}
			}
		}

		/**
		 * Four options in order closed, low, medium and high, so index 0 means off. Each is tagged
		 * SUB_MIC_NOISELESS.
		 */
		@JvmStatic fun buildMicNoiseOptions(context: Context): ArrayList<SettingBean> {
			val sensitivityOptions = ArrayList<SettingBean>()
			sensitivityOptions.add(SettingBean.createSection(context.getString(R.string.closed)))
			sensitivityOptions.add(SettingBean.createSection(context.getString(R.string.gb_level_low)))
			sensitivityOptions.add(SettingBean.createSection(context.getString(R.string.gb_level_medium)))
			sensitivityOptions.add(
				SettingBean.createSection(
                    context.getString(
                        R.string.gb_level_high
                    )
                )
			)

			for (setttingBean in sensitivityOptions)
				setttingBean.enumType = SubSettingType.SUB_MIC_NOISELESS
			return sensitivityOptions
		}
	}

}
