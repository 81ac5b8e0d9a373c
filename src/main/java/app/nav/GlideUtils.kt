/*
 * Loads images into views with Glide, keeps a shared static stack of activities, builds a
 * byte-level search trie for a set of byte-string options, and writes fixed-size packet headers.
 * The activity stack is filled and emptied by pushActivity and popActivity, and read by
 * isCameraActivityOpen and isTopActivity. buildOptions sorts the options, drops options that can
 * never be selected, and lets the recursive buildTrie encode the nodes into a Buffer, which is
 * then flattened into an IntArray. buildFrameHeader advances a sequence counter held on
 * NtpTimeBase, so every call consumes one sequence value.
 */
package app.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import app.bridge.CompatDelegate
import app.di.NtpTimeBase
import bytes.ByteString
import bytes.Options
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.hohempro.baselib.view.RoundImageView
import io.buffer.PacketState
import java.io.File
import java.io.FileReader
import java.util.Stack
import okio.Buffer
import protocol.PacketHeaderProvider

/**
 * Instance members load images and build packet headers; the static helpers and shared state sit
 * in the companion.
 */
class GlideUtils : PacketHeaderProvider {

    companion object {

        @JvmStatic
        fun pushActivity(activity: Activity) {
            // The stack is created lazily, so it stays null until the first push or pop.
            if (activityStack == null) {
                activityStack = Stack<Activity>()
            }
            activityStack!!.add(activity)
        }

        /**
         * 展示图片
         */
        @JvmStatic
        fun displayImage(imageView: ImageView?, imagePath: String, index: Int) {
            // A null view is logged and ignored rather than thrown.
            val context = imageView?.context ?: run {
                Log.e("GlideText", "GlideUtils -> display -> imageView $imagePath")
                return
            }
            // Loading into a finishing activity is skipped.
            if (context is Activity && context.isFinishing) {
                return
            }
            // The placeholder cycles with the item position: remainder 0 takes the first id, 1 the
            // second, and 2 or 3 the third, so index 5 gets the second. A negative index gives a
            // negative remainder and also falls to the third.
            val placeholder: Int = if (index % 4 == 0) {
                2131755297
            } else if (index % 4 == 1) {
                2131755294
            } else {
                2131755295
            }
            try {
                // The resized URL is built even when a local file is used. Width 1280 and height
                // 720 produce "h_720,w_1280".
                val newUrl = appendResizeParams(1280, 720, imagePath)
                // A path that names an existing regular file is loaded from disk; anything else is
                // loaded as the resized URL.
                val file: File = File(imagePath)
                Glide.with(context)
                    .load(if (file.isFile) file else newUrl)
                    .centerCrop()
                    .placeholder(placeholder)
                    .into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * 展示图片
         */
        @JvmStatic
        fun displayRoundImage(imageView: RoundImageView?, imagePath: String?) {
            val context = imageView?.context ?: run {
                Log.e("GlideText", "GlideUtils -> display -> imageView is null")
                return
            }
            if (context is Activity && context.isFinishing) {
                return
            }
            try {
                // A null path becomes an empty File, which is not a file, so loading falls back to
                // imagePath as given.
                val file: File = File(imagePath ?: "")
                Glide.with(context)
                    .load(if (file.isFile) file else imagePath)
                    .centerCrop()
                    .placeholder(2131755273)
                    .into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * 展示图片 - second
         */
        @JvmStatic
        fun displayRoundImageAlt(imageView: RoundImageView?, imagePath: String?) {
            val context = imageView?.context ?: run {
                Log.e("GlideText", "GlideUtils -> display -> imageView is null")
                return
            }
            if (context is Activity && context.isFinishing) {
                return
            }
            try {
                // Same flow as displayRoundImage, differing only in the placeholder id.
                val file: File = File(imagePath ?: "")
                Glide.with(context)
                    .load(if (file.isFile) file else imagePath)
                    .centerCrop()
                    .placeholder(2131755373)
                    .into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        @JvmStatic
        fun getInstanceUnsafe() = fallbackInstance ?: GlideUtils().also {
            fallbackInstance = it
        }

        @JvmStatic
        fun getInstance(): GlideUtils {
            // Double-checked locking. The @Volatile instance field makes the unlocked first read
            // see a fully built object.
            if (instance == null) {
                synchronized(GlideUtils::class.java) {
                    if (instance == null) instance = GlideUtils()
                }
            }
            return instance!!
        }

        @JvmStatic
        fun loadShotGroup(context: Context, template: TakeSameStyleTemplate): TakeSameStyleShotGroup? {
            val file =
                CompatDelegate.getLocalTemplateJson(context, template)
            var shotGroup: TakeSameStyleShotGroup? = null
            // A missing template file returns null without trying to parse.
            if (file.exists()) {
                try {
                    val gson = Gson()
                    // If Gson yields null, as it does for an empty file, the !! below throws. The
                    // catch then returns null.
                    shotGroup = FileReader(file).use { gson.fromJson(it, TakeSameStyleShotGroup::class.java) }
                    // Records where the group was read from, so callers get the file's absolute
                    // path with it.
                    shotGroup!!.savePath = file.absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return shotGroup
        }

        @Volatile
        @JvmField
        var instance: GlideUtils? = null

        @JvmField
        var fallbackInstance: GlideUtils? = null

        @JvmField
        var activityStack: Stack<Activity>? = null

        // 给url拼接参数处理
        @JvmStatic
        fun appendResizeParams(width: Int, height: Int, url: String): String {
            // An empty URL is returned unchanged; any other URL gets the resize query appended.
            if (url.isEmpty()) return url
            return StringBuffer().append(url).append("?x-oss-process=image/resize,m_fixed,")
                .append("h_$height" + ",w_$width").toString()
        }

        // 判断相机是否处于打开状态
        @JvmStatic
        val isCameraActivityOpen: Boolean
            get() {
                if (activityStack != null) {
                    for (activity in activityStack!!) {
                        // Exact class comparison, so a subclass of CameraActivity does not count
                        // as open.
                        if (CameraActivity::class.java == activity.javaClass) return true
                    }
                }
                return false
            }

        /**
         * 判断栈最顶部的Activity是否为指定Activity
         */
        @JvmStatic
        fun isTopActivity(clazz: Class<*>): Boolean {
            // An absent or empty stack means no activity is on top.
            if (activityStack == null || activityStack!!.empty()) return false
            val topActivity: Activity? = activityStack!!.peek()
            topActivity.toString()
            clazz.toString()
            if (topActivity == null) {
                return false
            }
            // Exact class match only, not a subclass check.
            return topActivity.javaClass == clazz
        }

        @JvmStatic
        fun popActivity(activity: Activity) {
            if (activityStack == null) {
                activityStack = Stack<Activity>()
            }
            // Removes only the given activity instance, wherever it sits in the stack.
            activityStack!!.remove(activity)
        }

        @JvmStatic
        fun startActivityClearTop(context: Context, intent: Intent) {
            // Assignment replaces any flags already on the intent with FLAG_ACTIVITY_CLEAR_TOP
            // alone.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        @JvmStatic
        fun buildOptions(vararg byteStrings: ByteString): Options {
            if (byteStrings.isEmpty()) {
                // With no options, the trie is a scan node of length 0 with no prefix match.
                return Options(arrayOf(), intArrayOf(0, -1))
            }

            val list = ArrayList(byteStrings.toList())
            // Sorting places every string directly before the strings it prefixes, which both the
            // pruning loop and buildTrie depend on.
            list.sort()

            val indexBuilder = ArrayList<Int>(byteStrings.size)
            var i = 0
            while (i < byteStrings.size) indexBuilder.add(-1).also { ++i }

            // After the loop below, reordered[i] holds the caller's position of the i-th sorted
            // string. For ["b","a"] this gives [1,0].
            val reordered = ArrayList(indexBuilder.toMutableList())
            var originalIndex = 0

            for (element in byteStrings) {
                i = list.binarySearch(element)
                reordered[i] = originalIndex++
            }

            // Only list[0] is checked, because an empty string would sort first.
            require(list[0].size() > 0) { "the empty byte string is not a supported option" }

            // Drop longer options that start with an option listed before them; they can never be selected
            var prefixPosition = 0
            while (prefixPosition < list.size) {
                val prefix = list[prefixPosition]

                var candidatePosition = prefixPosition + 1

                innerober@
                while (candidatePosition < list.size) {
                    val candidate = list[candidatePosition]

                    if (candidate.hasPrefix(prefix, prefix.size())) {
                        if (candidate.size() == prefix.size()) {
                            throw IllegalArgumentException(("duplicate option: $candidate").toString())
                        }

                        // A longer option listed after its prefix is dropped. For ["a","ab"], "ab"
                        // has position 1 > 0 and is removed; for ["ab","a"] it stays because it
                        // comes first.
                        if (reordered[candidatePosition] > reordered[prefixPosition]) {
                            list.removeAt(candidatePosition)
                            reordered.removeAt(candidatePosition)
                        } else {
                            ++candidatePosition
                        }
                    } else {
                        // The sorted order means strings with this prefix are contiguous, so the
                        // first mismatch ends the scan.
                        break@innerober
                    }
                }
                prefixPosition++
            }

            val trieBytes: Buffer = Buffer()
            buildTrie(0L, trieBytes, 0, list, 0, list.size, reordered)

            // Each node entry is one 4-byte int, so the buffer size divided by 4 is the entry
            // count. For ["a","b"] the trie is [2,-1,97,98,0,1].
            val trie = IntArray((trieBytes.size / 4).toInt())
            var trieIndex: Int
            trieIndex = 0
            while (!trieBytes.exhausted()) {
                trie[trieIndex] = trieBytes.readInt()
                ++trieIndex
            }
            // The result keeps every caller option in its original order, including any that were
            // pruned from the trie.
            return Options(Array(byteStrings.size) { idx -> byteStrings[idx] }, trie)
        }

        @JvmStatic
        fun buildTrie(nodeOffset: Long, node: Buffer, byteStringOffset: Int, list: MutableList<ByteString>, i: Int, limit: Int, indexes: MutableList<Int>) {
            require(i < limit)
            for (ij in i until limit) {
                val list2 = list[ij]
                require(list2.size() >= byteStringOffset)

            }
            var from = list[i]
            val to = list[limit - 1]
            var prefixIndex = -1
            var start = i
            // The shortest string, sorted first, ends at this depth. Its caller index becomes the
            // node's prefix match, and it is left out of the branching.
            if (byteStringOffset == from.size()) {
                prefixIndex = indexes[i]
                ++start
                from = list[start]
            }
            // Differing bytes make a select node: count, prefix index, the distinct bytes in
            // sorted order, then one result or negated child offset per byte.
            if (from.byteAt(byteStringOffset) != to.byteAt(byteStringOffset)) {
                var selectChoiceCount = 1
                for (index in start + 1 until limit) {
                    if (list[index - 1].byteAt(byteStringOffset) != list[index].byteAt(byteStringOffset)) ++selectChoiceCount
                }
                // Children start after this node's 2 header ints and its count bytes plus count
                // results. For 2 choices at offset 0 this is 6.
                val childNodesOffset = nodeOffset + (node.size / 4) + 2 + (selectChoiceCount * 2)
                node.writeInt(selectChoiceCount)
                node.writeInt(prefixIndex)

                for (index in start until limit) {
                    val byteValue: Int = list[index].byteAt(byteStringOffset).toInt()
                    if (index == start || byteValue != list[index - 1].byteAt(byteStringOffset).toInt()) {
                        node.writeInt(byteValue and 255)
                    }
                }
                val childNodes = Buffer()
                var rangeStart = start
                while (rangeStart < limit) {
                    val byteAtCursor: Int = list[rangeStart].byteAt(byteStringOffset).toInt()
                    var rangeEnd: Int = limit
                    var nextIndex: Int
                    nextIndex = rangeStart + 1
                    var cursor: Int = nextIndex
                    while (true) {
                        if (cursor < limit) {
                            if (byteAtCursor != list[cursor].byteAt(byteStringOffset).toInt()) {
                                rangeEnd = cursor
                                break
                            }
                            cursor++
                        } else {
                            rangeEnd = limit
                            break
                        }
                    }
                    // A single string that ends right after this byte stores its caller index
                    // directly instead of a child node.
                    if (nextIndex == rangeEnd && byteStringOffset + 1 == list[rangeStart].size()) {
                        node.writeInt(indexes[rangeStart])
                    } else {
                        // The child's absolute position is negated, so it cannot be confused with
                        // a non-negative option index.
                        node.writeInt(((childNodesOffset + (childNodes.size / 4)).toInt()) * -1)
                        buildTrie(childNodesOffset, childNodes, byteStringOffset + 1, list, rangeStart, rangeEnd, indexes)
                    }
                    rangeStart = rangeEnd
                }
                node.writeAll(childNodes)
            } else {
                var prefixIndexCount = 0
                // The IntRange index counts from byteStringOffset, so it is the length of the
                // shared run. For "abc" and "abd" at offset 0 it is 2.
                val min = (byteStringOffset until minOf(from.size(), to.size())).indexOfFirst { from.byteAt(it) != to.byteAt(it) }

                if (min == -1) {
                    prefixIndexCount = minOf(from.size(), to.size()) - byteStringOffset
                } else {
                    prefixIndexCount = min
                }
                // A scan node takes 2 header ints, the run bytes, and one trailing entry, so for a
                // run of 2 at offset 0 its child starts at 5.
                val childNodesOffset2 = nodeOffset + (node.size / 4) + 2 + prefixIndexCount + 1
                // A negative first int marks a scan node and gives the run length.
                node.writeInt(-prefixIndexCount)
                node.writeInt(prefixIndex)

                val prefixEnd = byteStringOffset + prefixIndexCount
                for (index in byteStringOffset until prefixEnd) {
                    node.writeInt(from.byteAt(index).toInt() and 255)
                }
                if (start + 1 == limit) {
                    // A lone remaining string must end exactly where the shared run does.
                    check(prefixEnd == list[start].size())
                    node.writeInt(indexes[start])
                } else {
                    val startNodeBuffer = Buffer()
                    node.writeInt(((childNodesOffset2 + (startNodeBuffer.size / 4)).toInt()) * -1)
                    buildTrie(childNodesOffset2, startNodeBuffer, prefixEnd, list, start, limit, indexes)
                    node.writeAll(startNodeBuffer)
                }
            }
        }
    }

    /** Loads a content uri into the view, cropped to fill it. */
    fun loadUri(imageView: ImageView, uri: android.net.Uri?) {
        // Glide.with(imageView) ties the request to the view's lifecycle.
        Glide.with(imageView).load(uri).centerCrop().into(imageView)
    }

    /** Loads a file path into the view, cropped to fill it. */
    fun loadPath(imageView: ImageView, path: String?) {
        Glide.with(imageView).load(path).centerCrop().into(imageView)
    }

    /** Loads a file path into the view, showing placeholder while loading and when it fails. */
    fun loadPathWithPlaceholder(imageView: ImageView, path: String?, placeholder: Int) {
        Glide.with(imageView).load(path).placeholder(placeholder).error(placeholder).centerCrop().into(imageView)
    }

    /**
     * Produces a 9-byte header from the shared template, with a fresh sequence byte, the low byte
     * of the time base, and a trailing checksum.
     */
    override fun buildFrameHeader(state: PacketState): ByteArray {
        val byteArray = ByteArray(9)
        System.arraycopy(PacketHeaderProvider.headerTemplate, 0, byteArray, 0, 9)
        byteArray[3] = 9
        // The counter wraps to 0 once it passes 255, so the sequence byte runs from 0 to 255
        // before repeating.
        if (NtpTimeBase.sequence > 255) {
            NtpTimeBase.sequence = 0
        }

        // Post-increment: this header gets the current value, and the next call gets the one after
        // it.
        byteArray[5] = (NtpTimeBase.sequence++ and 0xFF).toByte()
        byteArray[6] = (NtpTimeBase.timeBase and 0xFF).toByte()
        byteArray[7] = 0
        var checksumSum: Byte = 0
        // Sums bytes 0 to 7 with byte overflow, which is a sum modulo 256.
        for (i in 0 until 8) {
            checksumSum = (checksumSum + byteArray[i]).toByte()
        }

        // Negating the sum makes all nine bytes add to zero modulo 256. A sum of 0x30 gives 0xD0.
        byteArray[8] = (0 - checksumSum).toByte()
        return byteArray
    }
}
