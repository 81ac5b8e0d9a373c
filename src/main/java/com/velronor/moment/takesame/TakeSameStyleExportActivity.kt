/*
 * Plays a shot group's recorded storyboard clips back to back in a looping player and switches the
 * export screen between its idle, exporting and finished overlays. onCreate builds the view
 * binding from required child lookups, reads the shot group and its position from the intent,
 * wires the click listeners, puts the screen in state 0, then builds one clipped source per
 * storyboard that has a video path and concatenates them into a single media source. The activity
 * owns the player and releases it in onDestroy. A nested DialogFragment fills its text views from
 * optional resource overrides and sends its three clickable views to one indexed listener.
 */
package com.velronor.moment.takesame

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SlotRecord
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.PlaybackParts
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.common.collect.ImmutableList
import com.velronor.moudle.camera.R
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.hohempro.baselib.utils.ToastUtils
import databinding.TakeSameStyleExportBinding
import app.ble.IndexedClickListener
import app.animation.MultiClickListener
import app.os.MessageHandler
import player.PlayerFactory
import app.bridge.CompatDelegate
import com.google.android.exoplayer2.source.ConcatenatingMediaSource2
import com.google.android.exoplayer2.source.ClippingMediaSource as ClippingSource
import viewbinding.ViewFinder
import java.io.File

// Looks up a required child view and fails with the resource name when it is missing
@Suppress("UNCHECKED_CAST")
private fun <T : View> requireChildView(root: View, id: Int): T =
    ViewFinder.findChildViewById<View>(id, root) as T?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

class TakeSameStyleExportActivity : BaseFullActivity() {

    lateinit var viewBinding: TakeSameStyleExportBinding

    // Read from the intent in onCreate; when it is null, setup stops after the back listener and
    // the player is never created.
    var shotGroup: TakeSameStyleShotGroup? = null
    // Created in onCreate and released in onDestroy; it stays null when no shot group was passed.
    var player: ExoPlayer? = null
    var exportFile: File? = null
    val mainHandler = MessageHandler(Looper.getMainLooper(), 4)

    // The toolbar gets the cutout's safe left inset as left padding and a fixed dp_4 right
    // padding; its top and bottom padding are reset to 0.
    override fun applyDisplayCutout(displayCutout: DisplayCutoutCompat) {
        super.applyDisplayCutout(displayCutout)
        viewBinding.rlTsseToolbar.setPadding(
            displayCutout.safeInsetLeft, 0,
            resources.getDimensionPixelSize(R.dimen.dp_4), 0
        )
    }

    override fun applyWindowInsets(windowInsets: WindowInsetsCompat) {
        super.applyWindowInsets(windowInsets)
    }

    // State 1 shows the overlay with the progress indicator and hides the back, export, delete and
    // share views. State 2 shows the success icon, back and share, and hides the progress text and
    // indicator. Any other value hides the overlay and shows the toolbar, back, export and delete.
    // State 2 never touches export or delete, so after state 1 they stay hidden. State 1 never
    // re-shows the progress text, so after state 2 it stays hidden.
    fun updateExportState(state: Int) {
        when (state) {
            1 -> {
                viewBinding.clTsseExportingParent.visibility = View.VISIBLE
                viewBinding.ivTsseProcessSuccess.visibility = View.GONE
                viewBinding.ivTsseBack.visibility = View.GONE
                viewBinding.ivTsseExport.visibility = View.GONE
                viewBinding.ivTsseDelete.visibility = View.GONE
                viewBinding.indicatorTsseProgress.visibility = View.VISIBLE
                viewBinding.tvTsseExportingInfo.setText(R.string.HH_Recreate_ExportTips)
                viewBinding.llTsseShare.visibility = View.GONE
                viewBinding.tvTsseExportingProcessTip.setText(R.string.HH_Recreate_DoNotCloseVelronorAPP)
            }
            2 -> {
                viewBinding.ivTsseBack.visibility = View.VISIBLE
                viewBinding.clTsseExportingParent.visibility = View.VISIBLE
                viewBinding.ivTsseProcessSuccess.visibility = View.VISIBLE
                viewBinding.llTsseShare.visibility = View.VISIBLE
                viewBinding.tvTsseProgressText.visibility = View.GONE
                viewBinding.indicatorTsseProgress.visibility = View.GONE
                viewBinding.tvTsseExportingInfo.setText(R.string.HH_Recreate_ExportedSuccessfully)
                viewBinding.tvTsseExportingProcessTip.setText(R.string.HH_VideoTemplate_SaveToDevice)
            }
            else -> {
                viewBinding.clTsseExportingParent.visibility = View.GONE
                viewBinding.rlTsseToolbar.visibility = View.VISIBLE
                viewBinding.ivTsseBack.visibility = View.VISIBLE
                viewBinding.ivTsseExport.visibility = View.VISIBLE
                viewBinding.ivTsseDelete.visibility = View.VISIBLE
            }
        }
    }

    // The order matters here: the binding must exist before setContentView and before any listener
    // or player is attached. The back listener is set before the null check, so back still works
    // when the shot group could not be loaded.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every lookup below throws with the resource name if its view is missing, including the
        // five views that are only checked and not kept in the binding.
        val rootView = layoutInflater.inflate(R.layout.activity_take_sample_style_export, null, false)
        val clTsseExportingParent: ConstraintLayout = requireChildView(rootView, R.id.cl_tsse_exporting_parent)
        requireChildView<FrameLayout>(rootView, R.id.fl_tsse_exporting_indicator)
        val indicatorTsseProgress: CircularProgressIndicator = requireChildView(rootView, R.id.indicator_tsse_progress)
        val ivTsseBack: ImageView = requireChildView(rootView, R.id.iv_tsse_back)
        val ivTsseDelete: ImageView = requireChildView(rootView, R.id.iv_tsse_delete)
        val ivTsseExport: TextView = requireChildView(rootView, R.id.iv_tsse_export)
        requireChildView<ImageView>(rootView, R.id.iv_tsse_play_state)
        val ivTsseProcessSuccess: ImageView = requireChildView(rootView, R.id.iv_tsse_process_success)
        val ivTsseTemplate: ImageView = requireChildView(rootView, R.id.iv_tsse_template)
        val llTsseShare: LinearLayout = requireChildView(rootView, R.id.ll_tsse_share)
        val rlTsseToolbar: RelativeLayout = requireChildView(rootView, R.id.rl_tsse_toolbar)
        requireChildView<SeekBar>(rootView, R.id.sb_tsse_progress)
        val spvTssePlayer: StyledPlayerView = requireChildView(rootView, R.id.spv_tsse_player)
        requireChildView<TextView>(rootView, R.id.tv_tsse_duration)
        val tvTsseExportingInfo: TextView = requireChildView(rootView, R.id.tv_tsse_exporting_info)
        val tvTsseExportingProcessTip: TextView = requireChildView(rootView, R.id.tv_tsse_exporting_process_tip)
        requireChildView<TextView>(rootView, R.id.tv_tsse_position)
        val tvTsseProgressText: TextView = requireChildView(rootView, R.id.tv_tsse_progress_text)
        viewBinding = TakeSameStyleExportBinding(
            rootView as ConstraintLayout, clTsseExportingParent, indicatorTsseProgress, ivTsseBack,
            ivTsseDelete, ivTsseExport, ivTsseProcessSuccess, ivTsseTemplate, llTsseShare,
            rlTsseToolbar, spvTssePlayer, tvTsseExportingInfo, tvTsseExportingProcessTip,
            tvTsseProgressText
        )
        setContentView(rootView)
        val template: TakeSameStyleTemplate? = intent.getParcelableExtra("TSS.TEMPLATE")
        shotGroup = intent.getParcelableExtra("TSS.SHOT_GROUP")
        // -1 is the default when the caller passed no position; it goes to the back listener
        // unchanged.
        val groupPos = intent.getIntExtra("TSS.SHOT_GROUP_POSITION", -1)
        Log.d("TSSExportActivity", "onCreate: shotGroup = $shotGroup")
        viewBinding.ivTsseBack.setOnClickListener(MultiClickListener(groupPos, 2, this))
        if (shotGroup == null) {
            ToastUtils.showToastResource(this, R.string.loading_file_error, 0)
            return
        }
        // Delete, export and share share one listener type, selected by its index
        viewBinding.ivTsseDelete.setOnClickListener(TakeSameExportClickListener(this, 0))
        viewBinding.ivTsseTemplate.setOnClickListener(IndexedClickListener(1))
        viewBinding.ivTsseExport.setOnClickListener(TakeSameExportClickListener(this, 1))
        viewBinding.llTsseShare.setOnClickListener(TakeSameExportClickListener(this, 2))
        // The screen starts idle: overlay hidden, toolbar actions shown.
        updateExportState(0)
        val exoPlayer = PlayerFactory.createPlayer(this)
        // 2 is ExoPlayer's REPEAT_MODE_ALL, so the whole concatenated playlist loops rather than a
        // single clip.
        exoPlayer.repeatMode = 2
        // Playback starts on its own once prepare() has finished buffering.
        exoPlayer.playWhenReady = true
        player = exoPlayer
        viewBinding.spvTssePlayer.player = player
        viewBinding.spvTssePlayer.showController()
        // This returns only if shotGroup became null after the check above.
        val group = shotGroup ?: return
        val mediaSources = ArrayList<ClippingSource>()
        val playList = ConcatenatingMediaSource2.Builder()
        // Storyboards without a video path are skipped, so the playlist can be shorter than the
        // storyboard list, or empty.
        group.storyboards?.forEach {
            if (it.videoPath == null) return@forEach
            val videoReceiver = CompatDelegate.createVideoSource(
                this@TakeSameStyleExportActivity, File(it.videoPath!!).absolutePath
            )
            // ClippingMediaSource takes microseconds, so the duration is treated as seconds: a
            // duration of 2.5 clips the source to 0 through 2,500,000 µs.
            val media = ClippingSource(
                videoReceiver,
                0L,
                (it.duration * 1000000).toLong()
            )
            mediaSources.add(media)
            // Sources are added in storyboard order, with the placeholder duration left unset.
            playList.add(media)
        }
        player?.let {
            // The listener is added before prepare() so that it sees the first state change.
            it.addListener(ExoPlayerEventListener(it, 0))
            // build() fails when storyboards is null or none of them had a video path, so it is
            // only called when a source was added. It gives the concatenation a MediaItem with an
            // empty Uri, since none was set.
            if (mediaSources.isNotEmpty()) {
                it.setMediaSource(playList.build())
            }
            // prepare() runs even when no media source was set, leaving the player with nothing to
            // play.
            it.prepare()
        }
    }

    // The player is stopped only while playing and is then always released; it is never set back
    // to null.
    override fun onDestroy() {
        super.onDestroy()
        player?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }

    // Each constructor value is optional; a null value leaves the layout's own text or colour in
    // place.
    class TakeSameStyleExportDialog(
        val leftText: Int? = null,
        val msgColor: Int? = null,
        val rightColor: Int? = null,
        val msgText: Int? = null,
        val rightText: Int? = null
    ) : DialogFragment(R.layout.dialog_take_same_style_export) {

        lateinit var viewBinding: SlotRecord
        var callback: TakeSameExportListener? = null

        init {
            // 0 is DialogFragment.STYLE_NORMAL, so the dialog keeps its frame and only the theme
            // is replaced.
            setStyle(0, R.style.theme_takesame_dialog)
        }

        /**
         * The binding is assigned here, and onViewCreated depends on it having been set first.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val root = inflater.inflate(R.layout.dialog_take_same_style_export, container, false)
            val clTsseDialogParent: ConstraintLayout = requireChildView(root, R.id.cl_tsse_dialog_parent)
            val ivTsseDialogClose: ImageView = requireChildView(root, R.id.iv_tsse_dialog_close)
            val tvTsseDialogLeft: TextView = requireChildView(root, R.id.tv_tsse_dialog_left)
            val tvTsseDialogMsg: TextView = requireChildView(root, R.id.tv_tsse_dialog_msg)
            val tvTsseDialogRight: TextView = requireChildView(root, R.id.tv_tsse_dialog_right)
            viewBinding = SlotRecord(
                root as FrameLayout, clTsseDialogParent, ivTsseDialogClose,
                tvTsseDialogLeft, tvTsseDialogMsg, tvTsseDialogRight
            )
            // The binding's root is the inflated FrameLayout, which is returned as the dialog's
            // view.
            return viewBinding.l as FrameLayout
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Colours are applied before the message text; each setter runs only for a non-null
            // value.
            leftText?.let { (viewBinding.b as TextView).setText(it) }
            msgColor?.let { (viewBinding.a_5 as TextView).setTextColor(it) }
            rightColor?.let { (viewBinding.c as TextView).setTextColor(it) }
            // msgText is a resource id, passed to setText as a string resource.
            if (msgText != null) {
                (viewBinding.a_5 as TextView).setText(msgText)
            }
            if (rightText != null) {
                (viewBinding.c as TextView).setText(rightText)
            }
            (viewBinding.o as ImageView).setOnClickListener(TakeSameDialogClickListener(this, 0))
            (viewBinding.b as TextView).setOnClickListener(TakeSameDialogClickListener(this, 1))
            //右按钮
            (viewBinding.c as TextView).setOnClickListener(TakeSameDialogClickListener(this, 2))
        }
    }
}
