/*
 * Keeps three untyped slots (first, second, third) whose meaning depends on kind, which each
 * constructor sets, and implements several unrelated callback interfaces that each read those
 * slots in their own way. For example, kind 8 keeps a SampleFormat that init() announces on a new
 * track and that consume() replaces when the offset changes. Kind 17 keeps a lock, a storage
 * context and lazily opened preferences. Kind 7 keeps a constructor supplier and a failure flag
 * for createExtractor(). The ViewModel constructors store a store, a factory and extras for
 * getOrCreateViewModel(). Every method casts the slots to the types its role expects, so calling
 * it on an instance built for another role fails at the cast.
 */
package app.holder

import a.DebugText
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.AutoCompleteTextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.ScrollIndicatorCallback
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.SingleButtonCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.exoplayer2.ConstructorSupplier
import com.google.android.exoplayer2.SampleFormatBuilder
import com.google.android.exoplayer2.SampleFormat
import com.google.android.gms.internal.measurement.EditableEvent
import com.google.android.gms.internal.measurement.SharedHelpers
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.installations.remote.TokenResult.ResponseCode
import com.google.gson.internal.ObjectSupplier
import com.velronor.moudle.camera.activity.PathSaveCallback
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.MomentPlayRunnable
import permission.PermissionCallback
import f4.CodecFactory
import j3.SectionPayloadReader
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.util.Util
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import app.core.AppController
import app.async.MainExecutor
import app.camera2.MomentPlayDialog
import androidx.constraintlayout.core.PriorityGoalRow
import androidx.constraintlayout.core.SolverVariable
import app.ble2.BleServerHolder
import codec.PacketCodec
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.exoplayer2.audio.SonicAudioProcessor
import com.google.android.exoplayer2.audio.AudioProcessor
import w6.ObjectEncoder
import z2.TrackOutput
import z5.ExtendedFabSize

class TaggedHolder : ScrollIndicatorCallback, SectionPayloadReader, CodecFactory, ExtendedFabSize, ObjectSupplier, SingleButtonCallback, PermissionCallback, Cloneable {
    // selects which of the roles below this instance plays
    @JvmField
    var kind = 17
    /**
     * Its type depends on the role: the lock object for kind 17, the track output once init()
     * runs, the button for the size and padding callbacks, or the animator set for the default Int
     * kinds.
     */
    @JvmField
    var first: Any? = null
    /**
     * Holds, by role, the wrapped codec factory, the sample format, the storage context, the
     * ViewModelStore, the upper scroll indicator, and so on; methods cast it without checks.
     */
    @JvmField
    var second: Any? = null
    /**
     * Holds, by role, the timestamp adjuster, the preferences, the factory, the failure flag, the
     * lower scroll indicator, and so on; several methods both read and overwrite it.
     */
    @JvmField
    var third: Any? = null

    /**
     * Delegates to kind 17, so it reads the system property and may open preferences. The declared
     * exceptions are those of the reflective lookups in the Int constructor.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    constructor() : this(17)

    /**
     * Stores the slots exactly as given, for roles that have no dedicated constructor, such as the
     * button used by the size callbacks or the dialog and permission callbacks.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Stores the same slots as the constructor above, in a different argument order. The
     * Serializable third parameter keeps the two signatures apart.
     */
    constructor(second: Any?, third: Serializable?, first: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.third = third
        this.first = first
    }

    /**
     * Kind 9 wraps another CodecFactory in second. createDecoder and createEncoder forward to it.
     */
    constructor(given: CodecFactory?) {
        kind = 9
        second = given
    }

    /**
     * Kind 4 starts with an empty copy-on-write list in third, an empty map in first and the
     * runnable in second.
     */
    constructor(given: Runnable?) {
        kind = 4
        third = CopyOnWriteArrayList<Any>()
        first = HashMap<Any, Any>()
        second = given
    }

    /**
     * Kind 5. getOrCreateViewModel builds a provider from these three slots on every call.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultExtras: CreationExtras) {
        kind = 5
        second = store
        third = factory
        first = defaultExtras
    }

    /**
     * The literal 0 is an Int, so this resolves to the Int overload below, not the CreationExtras
     * one. That overload ignores the number and uses empty default extras.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(store, factory, 0)

    /**
     * The factory falls back to NewInstanceFactory when the owner has no default factory.
     */
    constructor(owner: ViewModelStoreOwner) : this(
        owner.viewModelStore,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else androidx.lifecycle.ViewModelProvider.NewInstanceFactory.instance,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    )

    /**
     * Works like the single-owner constructor but takes the caller's factory. The extras still
     * come from the owner when it has defaults, and are Empty otherwise.
     */
    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : this(
        owner.viewModelStore, factory,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    )

    /**
     * Kind 11 keeps the name in first, the target in second and the options in third.
     */
    constructor(name: String?, target: Any?, options: Any?) {
        kind = 11
        first = name
        second = target
        third = options
    }

    /**
     * Kind 12 keeps the source in second and a clone of it in third, with an empty list in first.
     * clone() relies on this constructor to build its copy.
     */
    constructor(source: EditableEvent) {
        kind = 12
        second = source
        third = source.clone()
        first = ArrayList<Any?>()
    }

    /**
     * The Int is ignored, so this always ends with Empty extras.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, i: Int) : this(store, factory, CreationExtras.Empty)

    /**
     * Prepares the role for the given kind. Kind 2 looks up three AutoCompleteTextView methods.
     * Kind 12 starts with two empty events and an empty list. Kind 15 leaves every slot null. Kind
     * 17 prepares storage. Any other number, including the 0 used by instance, puts a fresh
     * AnimatorSet in first.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // The slots are cleared first, so a lookup that fails leaves only its own slot null.
            // The API check runs before any lookup, and on API 29 and above the constructor throws
            // instead.
            2 -> {
                second = null
                third = null
                first = null
                assertBelowApi29()
                try {
                    // getDeclaredMethod finds methods declared on AutoCompleteTextView itself,
                    // including non-public ones. setAccessible is what allows those to be invoked
                    // later.
                    val preTextChangedMethod = AutoCompleteTextView::class.java.getDeclaredMethod("doBeforeTextChanged")
                    second = preTextChangedMethod
                    preTextChangedMethod.isAccessible = true
                } catch (e: NoSuchMethodException) {
                    // method not available on this platform
                }
                try {
                    val afterTextChangedMethod = AutoCompleteTextView::class.java.getDeclaredMethod("doAfterTextChanged")
                    third = afterTextChangedMethod
                    afterTextChangedMethod.isAccessible = true
                } catch (e: NoSuchMethodException) {
                    // method not available on this platform
                }
                try {
                    // getMethod searches public methods, including inherited ones, and needs the
                    // boolean parameter type to match exactly.
                    val showDropDownMethod = AutoCompleteTextView::class.java.getMethod("ensureImeVisible", Boolean::class.javaPrimitiveType)
                    first = showDropDownMethod
                    showDropDownMethod.isAccessible = true
                } catch (e: NoSuchMethodException) {
                    // method not available on this platform
                }
            }
            12 -> {
                second = EditableEvent("", 0L, null)
                third = EditableEvent("", 0L, null)
                first = ArrayList<Any?>()
            }
            15 -> {
            }
            // first becomes the lock that getPreferences synchronizes on.
            17 -> {
                this.first = Any()
                // If there is no context, second and third stay null and getPreferences later
                // returns null.
                val context = w7.PushClientHolder.client.context
                if (context != null) {
                    var shape: String? = null
                    try {
                        // Any failure of this reflective property read leaves shape null, so the
                        // application context branch is taken.
                        val const = Class.forName("android.os.SystemProperties")
                        val prop = const.getMethod("get", String::class.java).invoke(null, "ro.crypto.type") as String?
                        shape = prop
                    } catch (e: Exception) {
                        shape = null
                    }
                    val isFbeAndroidVersion = shape == "file"
                    p6.PushSdkLog.d("fbeVersion is $isFbeAndroidVersion")
                    // Both conditions must hold. For example, a "file" value on API 23 still gets
                    // the application context.
                    if (isFbeAndroidVersion && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        second = context.createDeviceProtectedStorageContext()
                    } else {
                        second = context.applicationContext
                    }
                }

                // The preferences are opened eagerly here, so getPreferences returns them on its
                // fast path.
                val storageContext = second as Context?
                if (storageContext != null) {
                    this.third = storageContext.getSharedPreferences("shared_msg_sdk", 0)
                }
            }
            else -> first = AnimatorSet()
        }
    }

    /**
     * Kind 3 stores the two rows in first and third. toString reads second instead.
     */
    constructor(a: PriorityGoalRow?, b: PriorityGoalRow?) {
        kind = 3
        first = a
        third = b
    }

    /**
     * Kind 8: the initial format carries only the mime type. init() announces it, and consume()
     * replaces it when the subsample offset changes.
     */
    constructor(mimeType: String) {
        this.kind = 8
        val builder = SampleFormatBuilder()
        builder.sampleMimeType = mimeType
        second = SampleFormat(builder)
    }

    /**
     * Appends a new silence-skipping processor and a new sonic processor after the given ones.
     */
    constructor(processors: Array<AudioProcessor>) : this(processors, com.google.android.exoplayer2.audio.SilenceSkippingAudioProcessor(), SonicAudioProcessor())

    constructor(processors: Array<AudioProcessor>, extraProcessor: com.google.android.exoplayer2.audio.SilenceSkippingAudioProcessor?, lastProcessor: SonicAudioProcessor?) {
        kind = 6
        // The chain has length n + 2. For example, two given processors fill indices 0 and 1, the
        // silence-skipping processor goes to 2 and the sonic one to 3. A null extra leaves a null
        // entry in its place.
        val chain = arrayOfNulls<AudioProcessor>(processors.size + 2)
        second = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        // third and first keep direct references to the same two objects that sit at the end of
        // the chain.
        third = extraProcessor
        first = lastProcessor
        chain[processors.size] = extraProcessor
        chain[processors.size + 1] = lastProcessor
    }

    /**
     * Kind 7: the flag in third starts false and turns true once the supplier reports a missing
     * class. createExtractor also uses it as its lock.
     */
    constructor(loader: ConstructorSupplier?) {
        kind = 7
        second = loader
        third = AtomicBoolean(false)
    }

    companion object {
        // marks an unset timestamp
        private const val TIME_UNSET = -9223372036854775807L

        /**
         * The instance is created lazily with kind 0. That kind falls to the else branch, so first
         * holds an animator set.
         */
        @JvmStatic
        var instance: TaggedHolder? = null
            get() {
                // The outer test avoids locking once the instance exists. The inner test, made
                // under the class lock, stops two threads from both creating one.
                if (field == null) {
                    synchronized(TaggedHolder::class.java) {
                        if (field == null) {
                            field = TaggedHolder(0)
                        }
                    }
                }
                return field!!
            }

        /**
         * Throws UnsupportedClassVersionError on API 29 (Q) and above. Kind 2 calls this before
         * any reflection.
         */
        @JvmStatic
        fun assertBelowApi29() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }

    /**
     * first records the adapter's name from createDecoder. third records the one from createEncoder.
     */
    @Throws(f4.ExportException::class)
    override fun createDecoder(format: SampleFormat, surface: Surface?, flag: Boolean): f4.Codec {
        // The wrapped factory from kind 9 builds the codec, and its name is recorded before the
        // codec is returned.
        val adapter = (second as CodecFactory).createDecoder(format, surface, flag)
        this.first = adapter.name
        return adapter
    }

    /**
     * first must hold an ExtendedFloatingActionButton. The padding is read from it on each call.
     */
    override fun getPaddingStart(): Int {
        val button = first as ExtendedFloatingActionButton
        return button.paddingStart
    }

    @Throws(f4.ExportException::class)
    override fun createEncoder(format: SampleFormat): f4.Codec {
        val adapter = (second as CodecFactory).createEncoder(format)
        this.third = adapter.name
        return adapter
    }

    /**
     * Either indicator slot may be null and is then skipped. -1 asks whether the view can scroll
     * up, 1 whether it can scroll down.
     */
    override fun onScrollChanged(view: NestedScrollView) {
        // The indicators above and below show whether the view can scroll further that way.
        (second as View?)?.visibility = if (view.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
        (third as View?)?.visibility = if (view.canScrollVertically(1)) View.VISIBLE else View.INVISIBLE
    }

    /**
     * For kind 12 the copy is built from a clone of second, then each event in this list is cloned
     * into the copy's own new list. Changing the copy's list or its events therefore leaves the
     * original alone. Other kinds use Object.clone, a shallow copy that shares the slot objects.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun clone(): Any {
        when (kind) {
            12 -> {
                val copy = TaggedHolder((second as EditableEvent).clone())
                for (item in first as List<EditableEvent>) {
                    (copy.first as MutableList<Any?>).add(item.clone())
                }
                return copy
            }
            else -> return super.clone()
        }
    }

    /**
     * Only the timestamp in third is required: if it is null, the message reads "Missing required
     * properties: tokenExpirationTimestamp". The token string in second and the response code in
     * first may be null.
     */
    fun buildToken(): g7.AutoValueTokenResult {
        val expirationTimestamp = third as Long?
        val missing = if (expirationTimestamp == null) " tokenExpirationTimestamp" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return g7.AutoValueTokenResult(second as String?, third as Long, first as ResponseCode?)
    }

    /**
     * Reports true only when the list passed in is empty. Any entry makes the result false.
     */
    override fun onDenied(datas: List<String>, forceUpdate: Boolean) {
        val emptyState = datas.size <= 0
        val stateHolder = third as AppController
        stateHolder.onPermissionResult(emptyState)
    }

    override fun getPaddingEnd(): Int {
        val button = first as ExtendedFloatingActionButton
        return button.paddingEnd
    }

    /**
     * The fast path reads third without locking. Under the lock on first the value is read again,
     * so only one thread creates the preferences. The result is null when neither preferences nor
     * a context exist.
     */
    fun getPreferences(): SharedPreferences? {
        val prefs = third as SharedPreferences?
        if (prefs != null) {
            return prefs
        }

        // first must be a non-null lock, as kind 17 sets it; otherwise the cast throws.
        val lock = first as Any
        synchronized(lock) {
            val result = third as SharedPreferences?
            if (result == null) {
                val context = second as Context?
                if (context != null) {
                    val created = context.getSharedPreferences("shared_msg_sdk", Context.MODE_PRIVATE)
                    third = created
                    return created
                }
            }

            return result
        }
    }

    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT. MATCH_PARENT takes the height from second, and an
     * explicit size such as 56 is returned as is. A value of 0 or WRAP_CONTENT takes the height
     * from third.
     */
    override fun getHeight(): Int {
        val button = first as ExtendedFloatingActionButton
        if (button.layoutParams.height == -1) {
            return (second as ExtendedFabSize).height
        }
        if (button.layoutParams.height != 0 && button.layoutParams.height != -2) {
            return button.layoutParams.height
        }
        return (third as ExtendedFabSize).height
    }

    /**
     * Uses the same rule as getHeight, applied to the widths.
     */
    override fun getWidth(): Int {
        val button = first as ExtendedFloatingActionButton
        if (button.layoutParams.width == -1) {
            return (second as ExtendedFabSize).width
        }
        if (button.layoutParams.width != 0 && button.layoutParams.width != -2) {
            return button.layoutParams.width
        }
        return (third as ExtendedFabSize).width
    }

    /**
     * The encoder is looked up by exact runtime class, so a subclass has no entry of its own. A
     * missing entry throws w6.EncodingException.
     */
    @Throws(IOException::class)
    fun encodeTo(obj: Any, byteBufferOutput: ByteArrayOutputStream) {
        val serializeMap = second as Map<*, *>
        // The context receives the stream, both maps and the encoder in first. The encoder for the
        // top-level object comes only from the map in second.
        val nestedEncoder = z6.ProtobufDataEncoderContext(
            byteBufferOutput, serializeMap, third as Map<*, *>, first as ObjectEncoder
        )
        val encoder: w6.Encoder = serializeMap[obj.javaClass] as ObjectEncoder?
            ?: throw w6.EncodingException("No encoder for " + obj.javaClass.toString())
        encoder.encode(obj, nestedEncoder)
    }

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        // For example, a class named app.x.MainModel gets the key
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:app.x.MainModel". Local and anonymous
        // classes have no canonical name.
        val canonicalName = modelClass.getCanonicalName()
        return if (canonicalName != null) {
            this.getOrCreateViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
        } else {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
    }

    /**
     * POSITIVE opens the app-details settings screen for the package of the context in third.
     * NEGATIVE notifies the decline listener in second, if there is one. Both close the dialog;
     * any other action does nothing and leaves it open.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (which) {
            DialogAction.POSITIVE -> {
                val intent = Intent()
                intent.addFlags(268435456)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.putExtra("MY_TAG", "EXAMPLE_APP")
                // Uri.fromParts builds "package:" followed by the package name, which tells the
                // settings screen which app to show.
                intent.data = Uri.fromParts("package", (third as Context).packageName, null)
                (third as Context).startActivity(intent)
                dialog.dismiss()
            }
            DialogAction.NEGATIVE -> {
                (second as tc.SettingsDeclineListener?)?.onDeclined()
                dialog.dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * True only when the granted count equals the number of names in second. For example, 3
     * requested and 2 granted gives false.
     */
    override fun onGranted(datas: List<String>, forceUpdate: Boolean) {
        val allSelectedState = (second as Array<String>).size == datas.size
        val stateHolder = third as AppController
        stateHolder.onPermissionResult(allSelectedState)
    }

    /**
     * This needs init() to have run first, since init() sets third and first. The timestamp is
     * the adjuster's last adjusted timestamp. The sample is dropped if either that timestamp or
     * the adjuster's offset is unset.
     */
    override fun consume(data: ParsableByteArray) {
        // Throws IllegalStateException when init() has not yet stored the adjuster.
        Assertions.checkStateNotNull(this.third as TimestampAdjuster?)

        Util.castNonNull(this.first)
        val key = third as TimestampAdjuster
        val decodeProperty = key.lastAdjustedTimestampUs

        val inputData = (this.third as TimestampAdjuster).timestampOffsetUs

        if (decodeProperty == TIME_UNSET || inputData == TIME_UNSET) {
            return
        }

        // A new format is built and announced to the track only when subsampleOffsetUs changes, and
        // always before the sample data is written.
        if (inputData != (second as SampleFormat).subsampleOffsetUs) {
            val mediaFormat = second as SampleFormat
            val formatBuilder = mediaFormat.buildUpon()
            formatBuilder.subsampleOffsetUs = inputData
            val newMetadataFormat = SampleFormat(formatBuilder)
            this.second = newMetadataFormat
            (this.first as TrackOutput).format(newMetadataFormat)
        }

        // The size is taken before sampleData reads the bytes, so the metadata covers the whole
        // remaining payload. For example, 188 bytes left gives one 188-byte sample at offset 0.
        val sampleSize = data.bytesLeft()
        (this.first as TrackOutput).sampleData(sampleSize, data)
        (this.first as TrackOutput).sampleMetadata(decodeProperty, 1, sampleSize, 0, null)
    }

    /**
     * A cached model of the right class is returned as it is (a SavedStateViewModelFactory first
     * re-attaches its saved state to it). Otherwise a new model is built with the default extras
     * in first plus the key, and any model it replaces under that key is cleared.
     */
    fun <T : ViewModel> getOrCreateViewModel(modelClass: Class<T>, key: String): T {
        // A new provider is built on each call, but models live in the store. Repeated calls with
        // the same key and class therefore return the same instance.
        return androidx.lifecycle.ViewModelProvider(second as ViewModelStore, third as ViewModelProvider.Factory, first as CreationExtras).get(key, modelClass)
    }

    /**
     * Resolves an extractor constructor from the supplier in second and calls it with args. The
     * lookup is serialized on the flag in third.
     */
    fun createExtractor(vararg args: Any?): com.google.android.exoplayer2.extractor.Extractor? {
        val lock = third as AtomicBoolean
        var obj: Constructor<*>? = null
        synchronized(lock) {
            // Once a ClassNotFoundException has set the flag, later calls skip the supplier and
            // use first, which the kind 7 constructor leaves null, so they return null.
            val constructor = if ((third as AtomicBoolean).get()) {
                first as Constructor<*>?
            } else {
                // A constructor returned by the supplier is used for this call only, and the next
                // call asks the supplier again. Exceptions other than ClassNotFoundException
                // become a RuntimeException.
                try {
                    (second as ConstructorSupplier).getConstructor()
                } catch (e: ClassNotFoundException) {
                    (third as AtomicBoolean).set(true)
                    first as Constructor<*>?
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }

            obj = constructor
        }

        // A missing constructor yields null rather than an error. Any failure inside newInstance,
        // including the extractor's own constructor throwing, is wrapped in IllegalStateException.
        val extractor = obj ?: return null
        try {
            return extractor.newInstance(*args) as com.google.android.exoplayer2.extractor.Extractor?
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * This must run before consume(). It stores the timestamp adjuster and opens a track of type 5,
     * and the stored format is announced on that track right away.
     */
    override fun init(timestampAdjuster: TimestampAdjuster, extractorOutput: z2.ExtractorOutput, idGenerator: TrackIdGenerator) {
        this.third = timestampAdjuster
        // generateNewId must run before trackId is read.
        idGenerator.generateNewId()
        idGenerator.formatId

        val trackOutput = extractorOutput.track(idGenerator.trackId, 5)
        this.first = trackOutput
        // The announced format is the one in second, which carries only the mime type from the
        // kind 8 constructor until consume changes the offset.
        trackOutput.format(this.second as SampleFormat?)
    }

    /**
     * Closes the given dialog first, then the view's own loading dialog. The view's reference is
     * cleared so that dialog is not dismissed twice.
     */
    fun hideMomentDialog(dialog: MomentPlayDialog) {
        dialog.dismiss()
        val view0 = first as MomentPlayView
        val loadingDialog = view0.momentDialog
        if (loadingDialog != null) {
            loadingDialog.dismiss()
            view0.momentDialog = null
        }

        val momentPlayView1 = first as MomentPlayView
        val patternType = momentPlayView1.patternType
        // TIME_LAPSE and TIME_LAPSE_MOVING also post MomentPlayRunnable and report the closing to
        // cameraHost.
        if (patternType != PatternType.TIME_LAPSE && patternType != PatternType.TIME_LAPSE_MOVING) {
            momentPlayView1.backgroundImage!!.visibility = View.GONE
            (first as MomentPlayView).onMomentDialogHidden()
        } else {
            momentPlayView1.backgroundImage!!.visibility = View.GONE
            (first as MomentPlayView).onTimeLapseDialogHidden()
            val momentPlayView3 = first as MomentPlayView
            MainExecutor.INSTANCE.execute(MomentPlayRunnable(momentPlayView3, 1))
            (first as MomentPlayView).cleverModeViewListener!!.onTimeLapseStop()
        }
    }

    override fun supply(): Any? {
        DebugText.dump(second)
        throw NullPointerException()
    }

    /**
     * The empty block returns only after any thread holding the zb.NameMapping class lock has released it.
     */
    fun dismissMomentDialog(dialog: MomentPlayDialog) {
        // The wait for the lock happens after the given dialog has closed but before any view
        // state changes.
        dialog.dismiss()
        // only acquires and releases the lock
        synchronized(zb.NameMapping::class.java) {
        }

        (first as MomentPlayView).backgroundImage!!.visibility = View.GONE
        val momentPlayView = first as MomentPlayView
        val loadingDialog = momentPlayView.momentDialog
        if (loadingDialog != null) {
            loadingDialog.dismiss()
            momentPlayView.momentDialog = null
        }

        val momentPlayView1 = first as MomentPlayView
        momentPlayView1.momentDialog = null
        val patternType = momentPlayView1.patternType
        if (patternType != PatternType.TIME_LAPSE && patternType != PatternType.TIME_LAPSE_MOVING) {
            // If the BLE server is connected, the packet built by PacketCodec is sent. The
            // listener then switches to the current pattern, except that MOBILE_DELAY and PLAYBACK
            // switch to MOMENT.
            val shape = BleServerHolder.server
            if (shape.isConnected()) {
                shape.send(PacketCodec.buildPacket())
            }

            val momentPlayView2 = first as MomentPlayView
            val patternType2 = momentPlayView2.patternType
            if (patternType2 != PatternType.MOBILE_DELAY && patternType2 != PatternType.PLAYBACK) {
                momentPlayView2.cleverModeViewListener!!.switchPattern(patternType2)
            } else {
                momentPlayView2.cleverModeViewListener!!.switchPattern(PatternType.MOMENT)
            }
        } else {
            // If connected, the power command is sent with both flags false. The listener then
            // switches to TIME_LAPSE.
            val shape = BleServerHolder.server
            if (shape.isConnected()) {
                shape.settings.sendPowerCommand(false, false)
            }
            (first as MomentPlayView).cleverModeViewListener!!.switchPattern(PatternType.TIME_LAPSE)
        }

        // When second holds a PathSaveCallback, deleteCaptureFile is called with the activity's
        // mContext and the callback's context.
        val listener = second as PathSaveCallback?
        if (listener != null) {
            val callback = listener as PathSaveCallback
            val index = callback.type
            val camera = callback.context
            val activity = callback.activity
            when (index) {
                0 -> {
                    com.google.android.material.internal.AppHelpers.deleteCaptureFile(activity.mContext, camera)
                }
                else -> {
                    com.google.android.material.internal.AppHelpers.deleteCaptureFile(activity.mContext, camera)
                }
            }
        }
    }

    /**
     * For kind 3 the output is "[ ", the strengths each followed by a space, "] ", then the
     * variable in second. Every other kind uses the default Object text.
     */
    override fun toString(): String {
        if (kind != 3) {
            return super.toString()
        } else {
            val row = second as SolverVariable?
            var text = "[ "
            if (row != null) {
                // The library keeps the goal strengths package-private, so they are read by name.
                val strengths = SolverVariable::class.java.getDeclaredField("goalStrengthVector")
                    .apply { isAccessible = true }.get(row) as FloatArray
                // Reads the first nine entries, indices 0 to 8.
                for (index in 0..8) {
                    text = SharedHelpers.builderOf(text).append(strengths[index]).append(" ").toString()
                }
            }
            return DebugText.startBuilder(text, "] ").append(second as SolverVariable?).toString()
        }
    }

    /**
     * Both axes start at 95% and ease back to full size over 250 ms. first must hold an AnimatorSet,
     * as the default branch of the Int constructor creates; each call ends it and uses a new one.
     */
    fun animateScaleDown(view: View) {
        // The new animators are built before the old set is ended. Ending a set snaps its
        // animators to their final values, so an interrupted run leaves the view at full size
        // before the new one starts.
        this.second = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.0f)
        this.third = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1.0f)
        (this.first as AnimatorSet).end()
        this.first = AnimatorSet()
        val animatorSet = this.first as AnimatorSet
        val scaleX = this.second as ObjectAnimator
        animatorSet.play(scaleX).with(this.third as ObjectAnimator)
        (this.first as AnimatorSet).setDuration(250L)
        (this.first as AnimatorSet).interpolator = DecelerateInterpolator()
        (this.first as AnimatorSet).start()
    }

    /**
     * Works like animateScaleDown but starts at 105%, so the view shrinks back to full size. first
     * must already hold an AnimatorSet.
     */
    fun animateScaleUp(view: View) {
        this.second = ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 1.0f)
        this.third = ObjectAnimator.ofFloat(view, "scaleY", 1.05f, 1.0f)
        (this.first as AnimatorSet).end()
        this.first = AnimatorSet()
        val animatorSet = this.first as AnimatorSet
        val scaleX = this.second as ObjectAnimator
        animatorSet.play(scaleX).with(this.third as ObjectAnimator)
        (this.first as AnimatorSet).setDuration(250L)
        (this.first as AnimatorSet).interpolator = DecelerateInterpolator()
        (this.first as AnimatorSet).start()
    }

    /**
     * On each axis 0 becomes -2, which is WRAP_CONTENT, and other values are kept. For example,
     * width 0 and height 120 give (WRAP_CONTENT, 120). A new params object is returned, and the
     * button's own params are left as they are.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val button = first as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(if (button.layoutParams.width == 0) -2 else button.layoutParams.width, if (button.layoutParams.height == 0) -2 else button.layoutParams.height)
    }
}
