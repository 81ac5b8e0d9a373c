/*
 * Builds a default custom segmented-moment draft when constructed and overlays it with a saved
 * draft if one exists. The file name comes from the "KEY_SEGMENTED_MOMENT" preference and is
 * resolved through getDraftFile. If that path is a regular file, its UTF-8 text is parsed as JSON
 * with Gson. getDraftFile runs from the init block, so the context must already be usable during
 * construction.
 */
package app.camera

import android.content.Context
import android.util.Log
import app.util.AppUtil
import com.google.gson.Gson
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import branetia.SegmentedMomentDraft
import java.io.File
import java.text.SimpleDateFormat

class SegmentedMomentUtils(val context: Context) {
    val segmentedMoment = SegmentedMomentDraft()
    val dateFormat = SimpleDateFormat("yyMMddHHmmss")

    init {
        // Defaults used when no saved draft exists or it fails to parse; moment, audioType and
        // audioPath keep these values even after a draft loads.
        segmentedMoment!!.name = null
        segmentedMoment!!.moment = "CUSTOM"
        segmentedMoment!!.segmentedList = ArrayList()
        segmentedMoment!!.audioType = 0
        segmentedMoment!!.audioPath = null

        var segmentedMomentDraft: String = AppUtil.getStringPrefOrEmpty(context, "KEY_SEGMENTED_MOMENT")
        val draftFile = getDraftFile(segmentedMomentDraft)
        if (draftFile.exists() && !draftFile.isDirectory) {
            segmentedMomentDraft = AppUtil.getStringPrefOrEmpty(context, "KEY_SEGMENTED_MOMENT")
            val draftFile2 = getDraftFile(segmentedMomentDraft)
            Log.d("SegmentedMomentUtils", "loadSegmentedMomentJS: ")
            val text = draftFile2.readText(Charsets.UTF_8)
            Log.d("SegmentedMomentUtils", "loadSegmentedMomentJS: $text")
            // Gson returns null for empty text, which takes the else branch; malformed JSON throws
            // out of the constructor, since nothing here catches it.
            val draft2: SegmentedMomentDraft? = Gson().fromJson(
                text,
                SegmentedMomentDraft::class.java
            )
            if (draft2 != null) {
                // Only the name and segment list are copied from the parsed draft.
                segmentedMoment!!.name = draft2.name
                segmentedMoment!!.segmentedList = draft2.segmentedList
                Log.d(
                    "SegmentedMomentUtils",
                    "loadSegmentedMomentJS: " + segmentedMoment!!
                        .name.toString() + ", " + draft2.segmentedList
                )
            } else {
                Log.d("SegmentedMomentUtils", "loadSegmentedMomentJS: parse failed!")
            }
        }
    }

    /**
     * Only builds the path under the directory returned for "draft"; it does not check whether the
     * file exists.
     */
    fun getDraftFile(name: String): File {
        Log.d("SegmentedMomentUtils", "getDraftFile: $name")
        return File(FilePathUtils.getOrCreateDir(context, "draft"), name)
    }
}
