/*
 * Top-level helpers shared across the app: theme attribute lookup and motion-easing parsing,
 * copying media files into MediaStore, checks for permissions and settings screens, unsigned
 * 64-bit arithmetic, ASCII case conversion, lenient string formatting, asset-path lookups for the
 * merger pipeline, and searches among toolbar children. Most functions stand alone, but a few form
 * chains: getBooleanAttr, getIntAttr and requireTypedValue resolve through resolveTypedValue;
 * getEasingInterpolator relies on matchesCallPattern and parseControlPoint; insertImage and
 * insertVideo both delegate to insertMedia; remainderUnsigned uses compareUnsigned. Apart from
 * FRAGMENT_POOL, the functions keep no state of their own, so calling them in a different order
 * changes nothing.
 */
package com.google.android.material.internal

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import app.util.AppUtil
import com.coremedia.iso.boxes.ChunkOffsetBox
import com.coremedia.iso.boxes.MovieBox
import com.coremedia.iso.boxes.SchemeTypeBox
import com.coremedia.iso.boxes.TrackBox
import com.coremedia.iso.boxes.fragment.MovieExtendsBox
import com.coremedia.iso.boxes.fragment.MovieFragmentBox
import com.coremedia.iso.boxes.fragment.TrackFragmentBox
import com.coremedia.iso.boxes.fragment.TrackRunBox
import com.google.gson.Gson
import com.google.gson.ReflectionAccessFilter.FilterResult
import com.heytap.msp.push.callback.IDataMessageCallBackService
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.mode.MessageStat
import com.velronor.moment.bean.MergerProject
import com.velronor.moudle.photo.bean.GalleryItem
import com.calvetec.camera2.camera.CaptureFile
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import com.calvetec.hohempro.baselib.utils.FileUtils
import com.mp4parser.iso23001.part7.TrackEncryptionBox
import com.google.android.material.shape.CornerTreatment as CornerShape
import app.thread.ThreadHelper
import androidx.core.view.animation.PathInterpolatorCompat
import intents.IntentChain
import app.camera4.SyncLock
import androidx.core.graphics.PathParser
import permission.MathUtils
import permission.PermissionEntry
import permission.PermissionUtils
import androidx.core.util.Pools
import com.heytap.msp.push.HeytapPushManager
import com.google.android.material.shape.CutCornerTreatment as CutCorner
import com.google.android.material.shape.EdgeTreatment as EdgeStyle
import com.google.android.material.shape.RoundedCornerTreatment as RoundedCorner
import com.google.android.material.shape.MaterialShapeDrawable as ShapeBackgroundDrawable
import com.heytap.msp.push.statis.StatisticUtils
import com.googlecode.mp4parser.authoring.Movie as MovieTracks
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Date
import java.util.Properties
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Pattern
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * Used as plain zero: the read offset in loadMergerProject, the false value of boolean attribute
 * data, and the "no adjustment" font-weight value.
 */
const val NO_VALUE: Int = 0

/**
 * A thread-safe pool that keeps at most 4 released instances; acquire returns null when it is
 * empty.
 */
@JvmField
val FRAGMENT_POOL = Pools.SynchronizedPool<Any>(4)

/**
 * A null list counts as empty, so callers need no separate null check.
 */
fun isEmptyList(list: List<*>?): Boolean {
    if (list == null) {
        return true
    }
    return list.isEmpty()
}

/**
 * Checked in order: if the platform permission is dangerous, or the settings fallback enables it,
 * the runtime grant decides; otherwise, when MathUtils asks for a check, the app op decides if it
 * exists; in every other case access is assumed.
 */
fun canGetInstalledApps(context: Context): Boolean {
    val flag = isInstalledAppsPermissionProtected(context)
    if (flag) {
        return context.checkSelfPermission("com.android.permission.GET_INSTALLED_APPS") == PackageManager.PERMISSION_GRANTED
    }
    if (MathUtils.shouldCheckInstalledApps()) {
        logReflectionAvailability()
        // When hasInstalledAppsOp is false, this returns true without consulting any op.
        return (if (MathUtils.hasInstalledAppsOp()) PermissionUtils.checkOp(
            context, 10022, "OP_GET_INSTALLED_APPS"
        ) else true)
    }
    return true
}

/**
 * "path(M0,0)" with prefix "path" matches; "path" alone and "pathX(1)" do not, because the prefix
 * must be followed directly by "(" and the string must end with ")".
 */
fun matchesCallPattern(str: String, prefix: String): Boolean {
    return str.startsWith(prefix + "(") && str.endsWith(")")
}

/**
 * The field lookup only probes by reflection; its result is discarded, and a missing class or
 * field prints a stack trace instead of propagating.
 */
fun logReflectionAvailability() {
    try {
        val cls: Class<*>? = Class.forName(AppOpsManager::class.java.name)
        cls!!.getDeclaredField("OP_GET_INSTALLED_APPS")
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e2: NoSuchFieldException) {
        e2.printStackTrace()
    }
}

/**
 * The permission's declared protection level is tried first; the secure setting is consulted only
 * when the permission is not found or its info is null.
 */
fun isInstalledAppsPermissionProtected(context: Context): Boolean {
    try {
        val packageManager = context.packageManager
        val permissionInfo = packageManager.getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0)
        permissionInfo?.let {
            // From P on, protection already holds the base level; older releases need
            // protectionLevel masked with PROTECTION_MASK_BASE to strip the flag bits first.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                permissionInfo.protection == PermissionInfo.PROTECTION_DANGEROUS
            } else {
                permissionInfo.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE == PermissionInfo.PROTECTION_DANGEROUS
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    // A setting value of exactly 1 means protected; any other value, or a missing setting, yields
    // false.
    return try {
        Settings.Secure.getInt(
            context.contentResolver, "oem_installed_apps_runtime_permission_enable"
        ) == 1
    } catch (e2: Settings.SettingNotFoundException) {
        e2.printStackTrace()
        false
    }
}

/**
 * Each "%s" is replaced in order. Leftover arguments are appended in brackets, and leftover "%s"
 * markers stay as they are: ("x=%s", 1, 2, 3) gives "x=1 [2, 3]", and ("a %s b %s", 1) gives "a 1
 * b %s".
 */
fun lenientFormat(template: String, vararg args: Any?): String {
    val objs: Array<String?> = arrayOfNulls<String?>(args.size)
    for (i in args.indices) {
        val any = args[i]
        // A null argument becomes "null". If toString throws, the argument becomes
        // "<ClassName@hash threw ExceptionClass>" and a warning is logged, so formatting never
        // fails because of one argument.
        val obj: String? = try {
            any?.toString() ?: "null"
        } catch (unused: Exception) {
            val name = any!!.javaClass.name
            val hexString = Integer.toHexString(System.identityHashCode(any))
            val s = StringBuilder(name.length + 1 + hexString.length).append(name).append('@').append(hexString).toString()
            Logger.getLogger("com.google.common.base.Strings")
                .log(Level.WARNING, "Exception during lenientFormat for $s", unused)
            val name2 = unused.javaClass.name
            StringBuilder(s.length + 9 + name2.length).append("<").append(s).append(" threw ").append(name2).append(">").toString()
        }
        objs[i] = obj
    }
    // The capacity guesses 16 characters per argument; the builder grows if more are needed.
    val sb = StringBuilder(template.length + (args.size * 16))
    var templateStart = 0
    var argIndex = 0
    while (argIndex < args.size) {
        val indexOf = template.indexOf("%s", templateStart)
        if (indexOf == -1) {
            break
        }
        sb.append(template, templateStart, indexOf)
        sb.append(objs[argIndex])
        // Moves the scan past the two characters of "%s", so the next search starts after this
        // marker.
        templateStart = indexOf + 2
        argIndex = argIndex + 1
    }
    // Copies the template tail after the last replaced marker, including any unused "%s".
    sb.append(template, templateStart, template.length)
    if (argIndex < args.size) {
        sb.append(" [")
        sb.append(objs[argIndex])
        argIndex = argIndex + 1
        while (argIndex < args.size) {
            sb.append(", ")
            sb.append(objs[argIndex])
            argIndex = argIndex + 1
        }
        sb.append(']')
    }
    return sb.toString()
}

/**
 * The whole asset is read into memory and parsed as JSON. The buffer size comes from available(),
 * and a single read is expected to fill it. A null name, a missing asset or bad JSON prints a
 * stack trace and returns null.
 */
fun loadMergerProject(context: Context, str: String?): com.velronor.moment.bean.MergerProject? {
    var inputStream: InputStream? = null
    try {
        inputStream = context.resources.assets.open(str!!)
        val available = inputStream.available()
        val bArr = ByteArray(available)
        inputStream.read(bArr, NO_VALUE, available)
        inputStream.close()
        synchronized(SyncLock::class.java) {}
        val gsonParser = Gson()
        val mergerProject = gsonParser.fromJson(
            String(bArr), com.velronor.moment.bean.MergerProject::class.java
        ) as com.velronor.moment.bean.MergerProject
        try {
            inputStream.close()
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
        return mergerProject
    } catch (e3: Exception) {
        e3.printStackTrace()
        return null
    } finally {
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (e4: Exception) {
                e4.printStackTrace()
            }
        }
    }
}

/**
 * Applies the user's font-weight adjustment (Android 12+) to the typeface. Returns null when there
 * is nothing to apply: before S, for Int.MAX_VALUE (the platform's undefined adjustment), for
 * zero, or for a null typeface. Example: weight 400 + 300 gives 700; 900 + 300 is clamped to 1000.
 */
fun scaleFontWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && configuration.fontWeightAdjustment != Int.MAX_VALUE && configuration.fontWeightAdjustment != NO_VALUE && typeface != null) {
        return Typeface.create(
            typeface, androidx.core.math.MathUtils.clamp(typeface.weight + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic
        )
    }
    return null
}

/**
 * Arguments are checked in order, and only the first problem is logged. Only when all three are
 * present and push is supported is the work handed to the shared executor, so the callback runs
 * off the calling thread.
 */
fun dispatchPushIntent(
    context: Context?,
    intent: Intent?,
    callback: IDataMessageCallBackService?
) {
    if (context == null) {
        AppUtil.logError("context is null , please check param of parseIntent()")
    } else if (intent == null) {
        AppUtil.logError("intent is null , please check param of parseIntent()")
    } else if (callback == null) {
        AppUtil.logError("callback is null , please check param of parseIntent()")
    } else if (!HeytapPushManager.isSupportPush(context)) {
        AppUtil.logError("push is null ,please check system has push")
    } else {
        ThreadHelper.EXECUTOR.execute(
            android.support.v4.media.DispatchTask(
                context, intent, callback, 20
            )
        )
    }
}

// Remainder of j divided by j2, both read as unsigned 64-bit values.
fun remainderUnsigned(j: Long, j2: Long): Long {
    // A negative divisor is at least 2^63 when read as unsigned, so the quotient is 0 or 1.
    // Example: j = -1 (2^64-1) and j2 = Long.MIN_VALUE (2^63) gives j - j2 = 2^63-1.
    if (j2 < 0) {
        return if (compareUnsigned(j, j2) < 0) {
            j
        } else j - j2
    } else if (j >= 0) {
        // Both values are non-negative, so signed % gives the unsigned result; a zero divisor
        // throws ArithmeticException here.
        return j % j2
    } else {
        // The dividend's top bit is set, so it is halved with ushr to make it positive, divided,
        // and doubled; this estimate is at most one below the true quotient, and one more j2 is
        // subtracted if needed. Example: j = -1, j2 = 10: the estimate is 1844674407370955160, j3
        // = 15 ≥ 10, and the result is 5.
        val divideUnsigned = ((j ushr 1)/ j2) shl 1
        val j3 = j - (divideUnsigned * j2)
        return j3 - (if (compareUnsigned(j3, j2) < 0) 0L else j2)
    }
}

/**
 * The MediaStore row is removed only after the file or directory was deleted successfully and the
 * capture has a uri, and only on Q and later; errors from the resolver delete are swallowed.
 */
fun deleteCaptureFile(context: Context, captureFile: CaptureFile) {
    FilePathUtils.getInstance()
    if (FileUtils.deleteRecursive(File(captureFile.filePath))) {
        synchronized(SyncLock::class.java) {}
        if (captureFile.uri != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    context.contentResolver.delete(captureFile.uri, null as String?, null as Array<String?>?)
                }
            } catch (e2: Exception) {
            }
        }
        return
    } else {
        SyncLock.log()
        return
    }
}

/**
 * References are followed (resolveRefs = true), so the result holds the final value; null means
 * the theme does not set the attribute.
 */
fun resolveTypedValue(attr: Int, context: Context): TypedValue? {
    val typedValue = TypedValue()
    if (context.theme.resolveAttribute(attr, typedValue, true)) {
        return typedValue
    }
    return null
}

/**
 * Only a boolean-typed value counts, and any non-zero data means true; an unset attribute or any
 * other type returns the default.
 */
fun getBooleanAttr(context: Context, transitionAttr: Int, defaultDuration: Boolean): Boolean {
    val resolvedAttr = resolveTypedValue(transitionAttr, context)
    if (resolvedAttr != null && resolvedAttr.type == TypedValue.TYPE_INT_BOOLEAN) {
        return resolvedAttr.data != NO_VALUE
    }
    return defaultDuration
}

/**
 * Only decimal integers are accepted; hex, dimension or other types fall back to the default.
 */
fun getIntAttr(context: Context, transitionAttr: Int, defaultDuration: Int): Int {
    val resolvedAttr = resolveTypedValue(transitionAttr, context)
    if (resolvedAttr != null && resolvedAttr.type == TypedValue.TYPE_INT_DEC) {
        return resolvedAttr.data
    }
    return defaultDuration
}

/**
 * An unset attribute gives the default. A non-string value throws. "cubic-bezier(x1,y1,x2,y2)"
 * builds a path interpolator from four control points, and "path(...)" builds one from SVG path
 * data. Any other string is loaded as an interpolator resource through the value's resourceId.
 */
fun getEasingInterpolator(
    context: Context, easingAttr: Int, defaultInterpolator: Interpolator?
): TimeInterpolator? {
    val typedValue = TypedValue()
    if (!context.theme.resolveAttribute(easingAttr, typedValue, true)) {
        return defaultInterpolator
    }
    if (typedValue.type != TypedValue.TYPE_STRING) {
        throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
    }
    val obj = typedValue.string?.toString() ?: "null"
    if (matchesCallPattern(obj, "cubic-bezier") || matchesCallPattern(
            obj, "path"
        )
    ) {
        return if (matchesCallPattern(obj, "cubic-bezier")) {
            // 13 is the length of "cubic-bezier(", so "cubic-bezier(0.4, 0.0, 0.2, 1)" yields
            // "0.4, 0.0, 0.2, 1"; toFloat tolerates the spaces left by the split.
            val split =
                obj.substring(13, obj.length - 1).split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (split.size != 4) {
                throw IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + split.size)
            }
            // The arguments are passed as x1, y1, x2, y2, in the same order as written in the
            // attribute.
            PathInterpolatorCompat.create(
                parseControlPoint(
                    0.toInt(), split
                ), parseControlPoint(
                    1.toInt(), split
                ), parseControlPoint(
                    2.toInt(), split
                ), parseControlPoint(
                    3.toInt(), split
                )
            )
        } else {
            if (!matchesCallPattern(obj, "path")) {
                throw IllegalArgumentException("Invalid motion easing type: $obj")
            }
            // 5 is the length of "path(", so only the path data between the parentheses is parsed.
            val b = PathParser.createPathFromPathData(obj.substring(5, obj.length - 1))
            PathInterpolatorCompat.create(b)
        }
    }
    return AnimationUtils.loadInterpolator(context, typedValue.resourceId)
}

/**
 * Every coordinate, including y, must lie within [0, 1], so overshooting curves are rejected; a
 * non-numeric entry throws NumberFormatException from toFloat.
 */
fun parseControlPoint(
    index: Int,
    strArr: Array<String>
): Float {
    val parseFloat = strArr[index].toFloat()
    if (parseFloat < 0 || parseFloat > 1) {
        throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + parseFloat)
    }
    return parseFloat
}

/**
 * The error message names both the component and the attribute's resource name, so the missing
 * theme entry is easy to find.
 */
fun requireTypedValue(
    context: Context,
    attrResId: Int,
    componentName: String
): TypedValue {
    return resolveTypedValue(attrResId, context)
        ?: throw IllegalArgumentException(
            String.format(
                "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                componentName,
                context.resources.getResourceName(attrResId)
            )
        )
}

/**
 * Throws an IllegalArgumentException without a message when the condition is false.
 */
fun requireTrue(value: Boolean) {
    if (!value) {
        throw IllegalArgumentException()
    }
}

/**
 * Inserts the file as an image, named outName, or the file's own name when outName is empty.
 */
fun insertImage(context: Context, srcPath: String, outName: String): Uri? {
    return insertMedia(context, srcPath, false, outName)
}

/**
 * Copies the file at str into MediaStore as a video when z is true, otherwise as an image, and
 * returns the new content uri. On Q and later the row is first inserted as pending and released
 * after the bytes are written. After success the source file is deleted; any failure returns null.
 */
@SuppressLint("NewApi")
fun insertMedia(context: Context, str: String?, z: Boolean, str2: String): Uri? {
    synchronized(SyncLock::class.java) {}
    val file = File(str!!)
    val contentValues = ContentValues()
    if (str2.isNotEmpty()) {
        contentValues.put("_display_name", str2)
        val filePathUtils = FilePathUtils.getInstance()
        File(FilePathUtils.getDcimAlbumDir(filePathUtils.context), str2)
    } else {
        contentValues.put("_display_name", file.name)
        val filePathUtils = FilePathUtils.getInstance()
        File(FilePathUtils.getDcimAlbumDir(filePathUtils.context), file.name)
    }
    val currentTimeMillis = System.currentTimeMillis()
    // MediaStore date columns hold seconds, so the millisecond clock is divided by 1000.
    contentValues.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000)
    contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeMillis / 1000)
    if (z) {
        contentValues.put(MediaStore.MediaColumns.TITLE, file.name)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                mediaMetadataRetriever.setDataSource(str)
                val extractMetadata =
                    mediaMetadataRetriever.extractMetadata(24)
                // A missing metadata value becomes 0; any failure while reading it is swallowed,
                // so the insert goes ahead without an orientation.
                val parseInt = extractMetadata?.toInt() ?: 0
                mediaMetadataRetriever.release()
                contentValues.put(MediaStore.MediaColumns.ORIENTATION, parseInt)
            } catch (unused: Exception) {
            }
        }
    }
    file.length()
    SyncLock.log()
    contentValues.put("_size", file.length())
    // RELATIVE_PATH and IS_PENDING exist only on Q and later; while pending, the item is hidden
    // from other apps until the copy finishes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, FilePathUtils.getDcimRelativePath())
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
    }
    val contentResolver = context.contentResolver
    // runCatching keeps an insert exception from escaping; a failed insert and a null uri both end
    // with a null return.
    val runCatching = runCatching {
        if (z) contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues) else contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
        )
    }
    if (runCatching.isSuccess) {
        val uri = runCatching.getOrNull()
        if (uri != null) {
            try {
                val openOutputStream = contentResolver.openOutputStream(uri)
                if (openOutputStream != null) {
                    val bufferedInputStream = BufferedInputStream(FileInputStream(file))
                    // Copies in 8192-byte chunks until read returns -1 at the end of the file.
                    val bArr = try {
                        ByteArray(8192)
                    } catch (unused2: Exception) {
                        ByteArray(1024)
                    }
                    var read = bufferedInputStream.read(bArr)
                    while (read > 0) {
                        openOutputStream.write(bArr, 0, read)
                        read = bufferedInputStream.read(bArr)
                    }
                    bufferedInputStream.close()
                    openOutputStream.close()
                    // Clearing first makes the update touch only IS_PENDING; below Q the update
                    // runs with empty values.
                    contentValues.clear()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    }
                    contentResolver.update(uri, contentValues, null, null)
                    // Records the source path under the "NEW_THUMBNAIL" preference.
                    AppUtil.setStringPref(context, "NEW_THUMBNAIL", str)
                    uri.toString()
                    SyncLock.log()
                    try {
                        file.delete()
                    } catch (e3: Exception) {
                    }
                    return uri
                }
            } catch (e4: Exception) {
                e4.printStackTrace()
            }
        }
    }
    // Prints the insert exception when there was one; a successful insert that returned null
    // prints nothing.
    runCatching.exceptionOrNull()?.printStackTrace()
    return null
}

fun insertVideo(context: Context, srcPath: String, outName: String): Uri? {
    return insertMedia(context, srcPath, true, outName)
}

/**
 * Only a MaterialShapeDrawable background receives the elevation; other backgrounds are left
 * unchanged.
 */
fun applyElevationDrawable(view: View, f: Float) {
    val drawable = view.background
    if (drawable is ShapeBackgroundDrawable) {
        drawable.setElevation(f)
    }
}

/**
 * Does nothing unless the background is a MaterialShapeDrawable.
 */
fun updateElevationFromBackground(view: View) {
    val drawable = view.background
    if (drawable is ShapeBackgroundDrawable) {
        applyParentElevation(view, drawable)
    }
}

/**
 * Sums the elevation of every View ancestor so the overlay tint matches the view's absolute
 * height; parents at 4dp and 2dp give 6. The walk stops at the first parent that is not a View,
 * such as the view root.
 */
fun applyParentElevation(view: View, materialShapeDrawable: ShapeBackgroundDrawable) {
    if (materialShapeDrawable.isElevationOverlayEnabled) {
        var f = 0.0f
        var viewParent = view.parent
        while (viewParent is View) {
            f += ViewCompat.getElevation(viewParent as View)
            val parent = viewParent.parent
            viewParent = parent
        }
        // setParentAbsoluteElevation redraws only when the value changes.
        materialShapeDrawable.setParentAbsoluteElevation(f)
    }
}

/**
 * The authority packageName + ".fileprovider" must match a provider declared in the manifest; a
 * path outside the provider's roots makes getUriForFile throw, and that is caught and printed.
 */
fun shareGalleryItem(context: AppCompatActivity, type: String?, item: GalleryItem) {
    try {
        val parse = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(item.path))
        if (parse != null) {
            val intent = Intent()
            intent.setAction("android.intent.action.SEND")
            intent.putExtra("android.intent.extra.STREAM", parse)
            intent.setType(type)
            intent.setFlags(1)
            context.startActivity(Intent.createChooser(intent, null as CharSequence?))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Scans for the first ASCII uppercase letter; if there is none, the same string instance is
 * returned without copying. Otherwise the chars are copied from there and each 'A'..'Z' has bit
 * 0x20 flipped, so 'A' (0x41) becomes 'a' (0x61); non-ASCII letters are left as they are.
 */
fun toAsciiLowerCase(s: String): String {
    var i = 0
    val length = s.length
    while (i < length) {
        if (s[i] in 'A'..'Z') {
            val cArr = s.toCharArray()
            while (i < length) {
                if (cArr[i] in 'A'..'Z') {
                    cArr[i] = (cArr[i].code xor 0x20).toChar()
                }
                i=i+1
            }
            return String(cArr)
        }
        i=i+1
    }
    return s
}

/**
 * Mirrors toAsciiLowerCase: only 'a'..'z' are flipped with 0x20, and a string without them is
 * returned unchanged.
 */
fun toAsciiUpperCase(s: String): String {
    var i = 0
    val length = s.length
    while (i < length) {
        if (s[i] in 'a'..'z') {
            val cArr = s.toCharArray()
            while (i < length) {
                if (cArr[i] in 'a'..'z') {
                    cArr[i] = (cArr[i].code xor 0x20).toChar()
                }
                i=i+1
            }
            return String(cArr)
        }
        i=i+1
    }
    return s
}

/** Reads the tracks of the MP4 at path, encrypted (cenc/cbc1) or plain, as the mp4parser library does. */
fun parseEncryptionInfo(path: String): MovieTracks {
    return MovieCreator.build(path)
}

/**
 * Returns a base EdgeTreatment with no customization.
 */
fun createSessionFactory(): EdgeStyle {
    return EdgeStyle()
}

/**
 * 1 selects a cut corner; 0 and every other value give a rounded corner.
 */
fun createPlatformCodec(h6Mode: Int): CornerShape {
    if (h6Mode == 0) {
        return RoundedCorner()
    }
    return if (h6Mode != 1) {
        RoundedCorner()
    } else CutCorner()
}

/**
 * Finds the first entry whose name equals name. No match throws IllegalStateException; a declared
 * maxSdkVersion below the required value throws IllegalArgumentException. Declared 28 with 32
 * required reports the minimum of 32; with Int.MAX_VALUE required, the message asks to delete the
 * attribute. Every element must be a PermissionEntry.
 */
fun checkPermissionMaxSdk(permissions: List<*>?, name: String?, maxSdkVersion: Int) {
    var permissionEntry: PermissionEntry? = null
    val it = permissions!!.iterator();
    while(it.hasNext()){
        val entry = it.next() as PermissionEntry
        if (TextUtils.equals(entry.name, name)) {
            permissionEntry = entry
            break
        }
    }

    if (permissionEntry == null) {
        throw IllegalStateException(
            "Please register permissions in the AndroidManifest.xml file <uses-permission android:name=\"" + name + "\" />"
        )
    }
    val permissionMaxSdkVersion = permissionEntry.maxSdkVersion
    if (permissionMaxSdkVersion < maxSdkVersion) {
        throw IllegalArgumentException(
            "The AndroidManifest.xml file <uses-permission android:name=\"$name\" android:maxSdkVersion=\"$permissionMaxSdkVersion\" /> does not meet the requirements, " + (if (maxSdkVersion == Int.MAX_VALUE) "please delete the android:maxSdkVersion=\"$permissionMaxSdkVersion\" attribute" else "the minimum requirement for maxSdkVersion is $maxSdkVersion")
        );
    }
}

/**
 * Two nulls are equal through ===; a null a with a non-null b gives false without calling equals.
 */
fun objectsEqual(a: Any?, b: Any?): Boolean {
    return a === b || (a != null && a == b)
}

// Compares two longs as unsigned 64-bit values.
fun compareUnsigned(x: Long, y: Long): Int {
    // Flipping the sign bit maps unsigned order onto signed order: 0 becomes Long.MIN_VALUE and -1
    // (2^64-1) becomes Long.MAX_VALUE.
    return (x xor Long.MIN_VALUE).compareTo(y xor Long.MIN_VALUE)
}

/**
 * Returns the first direct child that is an ActionMenuView, or null; a null toolbar throws from
 * the !! check.
 */
fun findActionMenuView(toolbar: androidx.appcompat.widget.Toolbar?): androidx.appcompat.widget.ActionMenuView? {
    val count = toolbar!!.childCount
    var i = 0
    while (i < count) {
        val child = toolbar.getChildAt(i)
        if (child is androidx.appcompat.widget.ActionMenuView) {
            return child
        }
        i = (i + 1).toInt()
    }
    return null
}

// Seconds since 1904-01-01, the epoch used by MP4 boxes.
fun toMacTime(date: Date): Long {
    // Milliseconds are cut to whole seconds and shifted by the fixed offset, so Date(0) maps to
    // 2082844800.
    return date.time / 1000L + 2082844800
}

/**
 * The inverse of toMacTime: 2082844800 gives Date(0). Sub-second precision lost in toMacTime
 * cannot be restored.
 */
fun fromMacTime(joda: Long): Date {
    return Date((joda - 2082844800) * 1000)
}

/**
 * Tries the app's own details page, then the application list, then the app management screen, and
 * returns the first one that resolves; the general settings intent is returned without checking.
 */
fun createAppSettingsIntent(context: Context?): Intent {
    val data = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        .setData(PermissionUtils.getPackageUri(context!!))
    if (PermissionUtils.isIntentAvailable(context, data)) {
        return data;
    }

    val appIntent = Intent("android.settings.APPLICATION_SETTINGS")
    if (PermissionUtils.isIntentAvailable(context, appIntent)) {
        return appIntent;
    }

    val mangeIntent = Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS")
    if (PermissionUtils.isIntentAvailable(context, mangeIntent)) {
        return mangeIntent;
    }

    return Intent("android.settings.SETTINGS")
}

@Throws(
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    InvalidKeySpecException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
/**
 * Both key and data are Base64-decoded; DESKeySpec uses the first 8 key bytes and throws
 * InvalidKeyException for fewer. The plaintext is decoded with the platform default charset, and
 * trim strips leading and trailing whitespace and control characters.
 */
fun decryptDes(data: String?, key: String?): String? {
    val cipher: Cipher? = Cipher.getInstance("DES")
    val desKeySpec: DESKeySpec? = DESKeySpec(Base64.decode(key, Base64.DEFAULT))
    val keyFactory: SecretKeyFactory? = SecretKeyFactory.getInstance("DES")
    val secretKey: SecretKey? = keyFactory?.generateSecret(desKeySpec)
    cipher?.init(Cipher.DECRYPT_MODE, secretKey)
    val result = cipher?.doFinal(Base64.decode(data, Base64.DEFAULT))
    return String(result!!, Charset.defaultCharset()).trim()
}

/**
 * Builds the vendor permission-editor intent for this package and the security-center launch
 * intent, dropping each one that does not resolve. When the launch intent remains, both are passed
 * to IntentChain.combine, editor first; otherwise the editor intent, or null, is returned.
 */
fun createAppPermissionIntent(activity: Activity?): Intent? {
    var miuiPermissionIntent: Intent? =
        Intent().setAction("miui.intent.action.APP_PERM_EDITOR").putExtra(
            "extra_pkgname", activity?.getPackageName()
        )

    var securityCenterLaunchIntent: Intent? =
        activity!!.getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter")
    if (!PermissionUtils.isIntentAvailable(activity, securityCenterLaunchIntent)) {
        securityCenterLaunchIntent = null
    }

    if (!PermissionUtils.isIntentAvailable(activity, miuiPermissionIntent)) {
        miuiPermissionIntent = null
    }


    var appPermissionIntent: Intent? = null
    if (PermissionUtils.isIntentAvailable(activity, securityCenterLaunchIntent)) {
        appPermissionIntent =
            IntentChain.combine(miuiPermissionIntent, securityCenterLaunchIntent)
    } else {
        appPermissionIntent = miuiPermissionIntent
    }
    return appPermissionIntent

}

/**
 * Null, empty, or "empty" names give null; any other name gives "moment/bgm/<name>".
 */
fun bgmPath(name: String?): String? {
    var bgmPath: String? = null
    if (!TextUtils.isEmpty(name) && name != "empty") {
        bgmPath = "moment/bgm" + File.separator + name
    }
    return bgmPath
}

/**
 * Only the exact string "NONE" gives null; any other value is appended to "moment/scripts/".
 */
fun scriptPath(styleName: String?): String? {
    var scriptsPath: String? = null
    if ("NONE" != styleName) {
       scriptsPath = "moment/scripts" + File.separator + styleName
    }
    return scriptsPath
}

/**
 * Maps an ability id to its vertex-shader asset; ids 6 and any unknown id give an empty string,
 * never null. The ids must stay in step with fgVideoFragmentShader.
 */
fun fgVideoVertexShader(abilityId: Int): String? {
  return when (abilityId) {
        0 -> "moment/merger/shader/fg_video_mix.vsh"
        4 -> "moment/merger/shader/oes_filter.vsh"
        8 -> "moment/merger/shader/ImageFilter.vsh"
        3 -> "moment/merger/shader/MQLookUpTableFilter.vsh"
        5 -> "moment/merger/shader/swipeLeft.vsh"
        7 -> "moment/merger/shader/yuv2rgba.vert"
        1 -> "moment/merger/shader/GroundGlass1.vsh"
        2 -> "moment/merger/shader/GroundGlass2.vsh"
        17 -> "moment/merger/shader/MagicClone.vsh"
        6 -> ""
        else -> ""
    }



}

/**
 * Uses the same ids as fgVideoVertexShader; id 7 uses a .frag file instead of .fsh.
 */
fun fgVideoFragmentShader(abilityId: Int): String? {
    return when (abilityId) {
        0 -> "moment/merger/shader/fg_video_mix.fsh"
        4 -> "moment/merger/shader/oes_filter.fsh"
        8 -> "moment/merger/shader/ImageFilter.fsh"
        3 -> "moment/merger/shader/MQLookUpTableFilter.fsh"
        5 -> "moment/merger/shader/swipeLeft.fsh"
        7 -> "moment/merger/shader/yuv2rgba.frag"
        1 -> "moment/merger/shader/GroundGlass1.fsh"
        2 -> "moment/merger/shader/GroundGlass2.fsh"
        17 -> "moment/merger/shader/MagicClone.fsh"
        6 -> ""
        else -> ""
    }

}

/**
 * Five known names map to their 720P mp4 under "moment/foreground/". Any other name leaves only
 * the directory, which fails the ".mp4" check and gives null. The warning is logged on every call.
 */
fun foregroundVideoPath(foregroundVideo: String?): String? {
    val sb = StringBuilder()
    sb.append("moment/foreground")
    sb.append(File.separator)

    Log.w("Merger", "use hd foreground video!")
    if ("RetroStyleFilm" == foregroundVideo) {
        sb.append("RetroStyleFilm_720P.mp4")
    } else if ("ControlWaterDroplets" == foregroundVideo) {
        sb.append("ControlWaterDroplets_720P.mp4")
    } else if ("WindowRaindropsZoom30" == foregroundVideo) {
        sb.append("WindowRaindropsZoom30_720P.mp4")
    } else if ("SeasideRelaxation" == foregroundVideo) {
        sb.append("SeasideRelaxation_720P.mp4")
    } else if ("NiceTravel" == foregroundVideo) {
        sb.append("NiceTravel_720P.mp4")
    }
    val str = sb.toString()
    return if (str.endsWith(".mp4")) {
        str
    } else {
        null
    }

}


fun firstFilterResult(delegates: kotlin.collections.List<*>): FilterResult? {
    for (delegate in delegates) {
        throw NullPointerException()
    }
    return FilterResult.ALLOW
}

/**
 * Builds a single MessageStat per call: with no message, only the package and content are
 * recorded; with a message, its type, ids and extras are copied as well. The one-item list is then
 * handed to StatisticUtils.
 */
fun sendMessageStat(context: Context, dataPartsContent: String, msg: DataMessage?) {
    val list: MutableList<MessageStat> = ArrayList<MessageStat>()
    val packageName = context.getPackageName()
    val messageStat = if (msg == null) MessageStat(
        packageName, dataPartsContent
    ) else MessageStat(
        msg.messageType,
        packageName,
        msg.globalId,
        msg.taskID,
        dataPartsContent,
        null,
        msg.statisticsExtra,
        msg.dataExtra
    )
    list.add(messageStat)
    StatisticUtils.statisticMessage(context, list)
}

fun isAndroidQOrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

/**
 * 30 and 33 are the API levels of R and Tiramisu, written as literals.
 */
fun isAndroidROrLater():Boolean{
   return (Build.VERSION.SDK_INT >= 30)
}

fun isAndroidTiramisuOrLater():Boolean{
    return Build.VERSION.SDK_INT >= 33
}
/**
 * With no navigation icon there is nothing to match, so null is returned. A child is matched by
 * drawable identity, not equality. The range includes childCount; getChildAt returns null there,
 * and the elvis break ends the loop.
 */
fun  findNavigationButton( toolbar:Toolbar):ImageButton? {
    val navIcon = toolbar.getNavigationIcon() ?: return null
    for (i in 0..toolbar.childCount) {
        val child: View = toolbar.getChildAt(i) ?: break
        if (child is ImageButton
            && child.drawable === navIcon
        ) {
            return child
        }
    }
    return null
}

/**
 * Collects every direct TextView child whose text equals the given text by content, which includes
 * Buttons since they extend TextView; the list is empty when nothing matches.
 */
fun findTextViews(toolbar: Toolbar, text: CharSequence?): ArrayList<View?> {
    val result: ArrayList<View?> = java.util.ArrayList<View?>()
    val childCount = toolbar.getChildCount()
    for (i in 0..<childCount) {
        val child = toolbar.getChildAt(i)
        if (child is TextView
            && TextUtils.equals(
                child.getText(),
                text
            )
        ) {
            result.add(child)
        }
    }
    return result
}
