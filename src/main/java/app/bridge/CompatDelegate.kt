/*
 * Implements many small library callbacks in one class, and the constructor's type only changes
 * what construct() builds. The companion holds static helpers: building a SavedStateHandle from a
 * restored bundle or from defaults, building ExoPlayer media sources, and locating template files.
 * The template file helpers all pass through getTemplateDir and requireInside, so every returned
 * path stays under the takesame/assets directory. Module selection asks the given ModuleVersions
 * for local and remote versions, which this class itself answers through ModuleLoader. The GL
 * methods forward to ExoPlayer's GlUtil, and the profile-installer, permission and registrar
 * methods log, forward or wrap what they receive.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.graphics.Path
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.view.Surface
import androidx.lifecycle.SavedStateHandle
import com.google.android.exoplayer2.MediaItem
import com.google.android.gms.internal.measurement.SharedHelpers
import com.google.firebase.components.ComponentRegistrar
import com.google.gson.internal.ObjectConstructor
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import com.umeng.message.api.UPushRegisterCallback
import com.google.firebase.components.Component as ComponentSpec
import com.google.firebase.components.ComponentRegistrarProcessor as RegistrarProcessor
import defaults.SharedDefault
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.GlObjectsProvider as GlObjectProvider
import com.google.android.exoplayer2.util.GlTextureInfo as TextureInfo
import com.google.android.exoplayer2.util.GlUtil as GlHelper
import com.google.android.exoplayer2.util.GlUtil.GlException as GlOperationException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory as MediaSourceFactory
import modules.ModuleLoader
import modules.ModuleVersions
import modules.VersionPolicy
import permission.PermissionInterceptor
import permission.PermissionCallback
import permission.PermissionRequester
import playback.DurationMapper
import androidx.savedstate.SavedStateRegistryController as SavedStateController
import androidx.savedstate.SavedStateRegistryOwner as SavedStateOwner
import selection.SelectionResult
import tracing.NamedComponentFactory
import java.io.File
import java.util.ArrayDeque
import java.util.Collections
import java.util.TreeMap

/**
 * Shared implementation of several small callbacks and helpers; [type] selects the behaviour where it differs.
 */
open class CompatDelegate(@JvmField val type: Int) : androidx.profileinstaller.ProfileInstallCallback,
    com.google.android.datatransport.runtime.dagger.internal.Provider<Any>,
    DurationMapper, GlObjectProvider, ModuleVersions, VersionPolicy, RegistrarProcessor,
    ObjectConstructor<Any>, PermissionInterceptor, UPushRegisterCallback,
    com.yarolegovich.discretescrollview.l_2 {

    constructor(type: Int, extra: Any?) : this(type)

    companion object {
        @JvmField
        var instance: CompatDelegate? = null

        @JvmStatic
        fun createSavedStateController(owner: SavedStateOwner): SavedStateController {
            return SavedStateController.create(owner)
        }

        @JvmStatic
        fun createHandle(restoredState: Bundle?, defaultState: Bundle?): SavedStateHandle {
            // With no restored state, the handle is seeded from defaultState, or left empty when
            // that is null too; once restoredState is present, defaultState is ignored.
            if (restoredState == null) {
                val handle: SavedStateHandle
                if (defaultState == null) {
                    handle = SavedStateHandle()
                } else {
                    val map = HashMap<String, Any?>()
                    // Copies each default entry so the new handle starts with those values.
                    for (key in defaultState.keySet()) {
                        map[key] = defaultState.get(key)
                    }
                    handle = SavedStateHandle(map)
                }
                return handle
            }
            // keys and values are parallel lists, so entry i of one pairs with entry i of the
            // other.
            val keys = restoredState.getStringArrayList("keys")
            val values = restoredState.getParcelableArrayList<Parcelable>("values")
            // A missing list or a length mismatch throws, for example three keys with two values.
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            // LinkedHashMap keeps the restored keys in their saved order.
            val map = LinkedHashMap<String, Any?>()
            val size = keys.size
            for (i in 0 until size) {
                map[keys[i] as String] = values[i]
            }
            return SavedStateHandle(map)
        }

        @JvmStatic
        fun createVideoSource(context: Context, videoPath: String): MediaSource {
            // DefaultMediaSourceFactory chooses the source type from the MediaItem built out of
            // videoPath.
            return MediaSourceFactory(context).createMediaSource(MediaItem.fromUri(videoPath))
        }

        @JvmStatic
        fun getLocalSampleVideo(context: Context, template: TakeSameStyleTemplate): File {
            // Takes the text after the last '/' as the file name, so '.../v/a.mp4' gives 'a.mp4',
            // and any query string stays part of the name. The template directory is created as a
            // side effect, but the file itself is not.
            val videoAddress = template.videoAddress
            Log.d("TakeSameStyleUseCase", "getLocalTakeSameStyleSampleVideo: $videoAddress")
            val index = videoAddress.lastIndexOf("/")
            // Falls back to a generated name when the address has no path separator.
            val fileName = if (index == -1) {
                "SAMPLE_${template.id}.mp4"
            } else {
                videoAddress.substring(index + 1)
            }
            val dir = getTemplateDir(context, template.id)
            return requireInside(dir, File(dir, fileName))
        }

        @JvmStatic
        fun getLocalTemplateJson(context: Context, template: TakeSameStyleTemplate): File {
            // The JSON file is named after the template id and sits in the same directory as the
            // videos; requireInside rejects an id that would resolve elsewhere.
            val dir = getTemplateDir(context, template.id)
            return requireInside(dir, File(dir, template.id + ".json"))
        }

        @JvmStatic
        fun getLocalTutorialVideo(context: Context, template: TakeSameStyleTemplate): File {
            // Mirrors getLocalSampleVideo, but reads videoGagAddress and uses the TUTORIAL_ prefix
            // for the fallback name.
            val videoGagAddress = template.videoGagAddress
            Log.d("TakeSameStyleUseCase", "getLocalTakeSameStyleTutorialVideo: $videoGagAddress")
            val index = videoGagAddress.lastIndexOf("/")
            // Falls back to a generated name when the address has no path separator.
            val fileName = if (index == -1) {
                "TUTORIAL_${template.id}.mp4"
            } else {
                videoGagAddress.substring(index + 1)
            }
            val dir = getTemplateDir(context, template.id)
            return requireInside(dir, File(dir, fileName))
        }

        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        @JvmStatic
        fun getTemplateDir(context: Context, templateId: String): File {
            val baseDir = FilePathUtils.getOrCreateDir(context, "takesame" + File.separator + "assets")
            val dir = requireInside(File(baseDir.toString()), File(baseDir, templateId))
            // An existing directory is left as it is.
            if (!dir.exists() || !dir.isDirectory) {
                dir.mkdirs()
            }
            return dir
        }

        private fun requireInside(base: File, file: File): File {
            // canonicalPath resolves '..' and symbolic links, so base '/d/assets' with file
            // '/d/assets/../x' canonicalizes to '/d/x' and throws.
            val basePath = base.canonicalPath
            // The trailing separator stops a sibling such as '/d/assetsX' from passing the prefix
            // test; the base path itself also fails, because it lacks that separator.
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            if (!file.canonicalPath.startsWith(prefix)) {
                throw IllegalArgumentException("Path is outside of $basePath: ${file.path}")
            }
            return file
        }
    }

    fun isEnabled(): Boolean {
        // Always reports false, whatever type is.
        return false
    }

    fun queryIntentContentProviders(pm: PackageManager, intent: Intent): List<ResolveInfo> {
        // Returns an immutable empty list, so a caller that adds to it gets
        // UnsupportedOperationException.
        return Collections.emptyList()
    }

    override fun onGranted(
        activity: Activity,
        allPermissions: ArrayList<String>,
        grantedPermissions: ArrayList<String>,
        allGranted: Boolean,
        callback: PermissionCallback?
    ) {
        // Only the granted list and the allGranted flag reach the callback, and nothing happens
        // when callback is null.
        callback?.onGranted(grantedPermissions, allGranted)
    }

    /**
     * Does nothing, as do setEnabled and updateTransformationMethod.
     */
    fun setAllCaps(allCaps: Boolean) {}

    fun setEnabled(enabled: Boolean) {}

    fun updateTransformationMethod() {}

    fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod? {
        // Hands back the argument unchanged, including null.
        return method
    }

    /**
     * Versions come from the versions argument, not from this object. For example, local 3 and
     * remote 5 give selection 1, local 4 and remote 4 give -1, and both 0 give 0.
     */
    override fun selectModule(context: Context, moduleId: String, versions: ModuleVersions): SelectionResult {
        val result = SelectionResult(2)
        result.localVersion = versions.getLocalVersion(context, moduleId)
        // The remote query always passes true for forceStaging.
        val remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        result.remoteVersion = remoteVersion
        val localVersion = result.localVersion
        // 0 when neither version is available, -1 for the local module, 1 for the remote one.
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0
            return result
        }
        // Ties go to the local module.
        if (localVersion >= remoteVersion) {
            result.selection = -1
        } else {
            result.selection = 1
        }
        return result
    }

    override fun mapDuration(duration: Long): Long {
        // Identity mapping, so 5000 stays 5000.
        return duration
    }

    override fun b() {}

    override fun launchRequest(activity: Activity, permissions: ArrayList<String>, callback: PermissionCallback?) {
        // The requester receives its own copy of the list, and this object is passed as the
        // interceptor argument.
        PermissionRequester.request(activity, ArrayList(permissions), this, callback)
    }

    override fun getRemoteVersion(context: Context, moduleId: String, forceStaging: Boolean): Int {
        return ModuleLoader.queryRemoteVersion(context, moduleId, forceStaging)
    }

    @Throws(GlOperationException::class)
    override fun createEglContext(display: EGLDisplay, version: Int, attributes: IntArray): EGLContext {
        // EGL_NO_CONTEXT as the share context means the new context shares no GL objects with
        // another context.
        return GlHelper.createEglContext(EGL14.EGL_NO_CONTEXT, display, version, attributes)
    }

    @Throws(GlOperationException::class)
    override fun createFocusedPlaceholderEglSurface(context: EGLContext, display: EGLDisplay, attributes: IntArray): EGLSurface {
        return GlHelper.createFocusedPlaceholderEglSurface(context, display, attributes)
    }

    override fun get(): Any {
        // Returns SharedDefault.INSTANCE for every type.
        return SharedDefault.INSTANCE
    }

    fun getFilters(filters: Array<InputFilter>): Array<InputFilter> {
        // Returns the same array, not a copy, so later changes by the caller show through.
        return filters
    }

    override fun getLocalVersion(context: Context, moduleId: String): Int {
        return ModuleLoader.queryLocalVersion(context, moduleId)
    }

    @Throws(GlOperationException::class)
    override fun createBuffersForTexture(textureId: Int, width: Int, height: Int): TextureInfo {
        // Creates a framebuffer attached to the texture; C.INDEX_UNSET fills the render-buffer
        // slot of the returned info.
        val framebufferId = GlHelper.createFboForTexture(textureId)
        return TextureInfo(textureId, framebufferId, C.INDEX_UNSET, width, height)
    }

    override fun onProfileCompressed() {
        // Only logs; nothing else reacts to compression.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<ComponentSpec<*>> {
        val list = ArrayList<ComponentSpec<*>>()
        // Order is kept, and unnamed components pass through unchanged.
        for (component in registrar.components) {
            var processed: ComponentSpec<*> = component
            val name = component.name
            // Named components get their factory wrapped together with the name.
            if (name != null) {
                val factory = NamedComponentFactory(1, name, component)
                @Suppress("UNCHECKED_CAST")
                processed = (component as ComponentSpec<Any?>).withFactory(factory)
            }
            list.add(processed)
        }
        return list
    }

    /**
     * Both push registration results are ignored.
     */
    override fun onFailure(errCode: String, errDesc: String) {}

    override fun onSuccess(deviceToken: String) {}

    override fun onDenied(
        activity: Activity,
        allPermissions: ArrayList<String>,
        deniedPermissions: ArrayList<String>,
        doNotAskAgain: Boolean,
        callback: PermissionCallback?
    ) {
        // Only the denied list, the doNotAskAgain flag and the callback are forwarded; activity
        // and allPermissions are not.
        SharedHelpers.forwardDenied(deniedPermissions, doNotAskAgain, callback)
    }

    override fun onResultReceived(code: Int, data: Any?) {
        // Codes without an entry, such as 9, produce an empty message that is still logged at
        // debug level.
        val message: String = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 log as errors with data cast to Throwable, so data must then be a
        // Throwable or null, or a ClassCastException follows.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
    }

    override fun construct(): Any {
        // Type 22 yields an ArrayDeque; any other type yields a TreeMap, whose keys must be
        // mutually comparable.
        return when (type) {
            22 -> ArrayDeque<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    @Throws(GlOperationException::class)
    override fun createEglSurface(
        display: EGLDisplay,
        surface: Any,
        colorTransfer: Int,
        isEncoderInputSurface: Boolean
    ): EGLSurface {
        // Passes every argument straight to GlUtil, which may throw GlException.
        return GlHelper.createEglSurface(display, surface, colorTransfer, isEncoderInputSurface)
    }

    fun getProviderInfo(info: ResolveInfo): ProviderInfo {
        // Always throws, whatever the input.
        throw IllegalStateException("Unable to get provider info prior to API 19")
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException for an unknown package and may return null.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Does nothing.
     */
    fun clear() {}
}
