/*
 * Binds a received template to the screen. It fills the title, description and cover, then clears
 * the shot list and its selection. For a missing sample or tutorial video it launches one IO
 * download, recorded by template id in clipMap or scriptMap, so a repeat bind starts no second
 * one. If the sample video is on disk, it is played and its shot thumbnails are either published
 * through viewModel.finished or exported by a job tracked in cacheMap. Otherwise the loading
 * indicator is shown.
 */
package com.velronor.moment.takesame

import android.util.Log
import android.util.Pair
import android.view.View
import com.bumptech.glide.Glide
import com.velronor.network.bean.TakeSameStyleTemplate
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import app.nav.GlideUtils
import player.PlayerFactory
import app.bridge.CompatDelegate
import math.StringUtils
import java.io.File

class TemplateBindAction(private val owner: TakeSameStyleFragment): (TakeSameStyleTemplate?) -> Unit{
    override fun invoke(template: TakeSameStyleTemplate?) {
        template?.also {
            owner.viewBinding.run {
                tvTemplateTitle.text = it.title
                tvTemplateDescription.text = it.description

                // These assignments replace the two above, turning a null title or description
                // into an empty string.
                tvTemplateTitle.text = it.title ?: ""
                tvTemplateDescription.text = it.description ?: ""
                tvTemplateDescription.visibility = View.VISIBLE
                llTsssSideInfo.visibility = View.GONE
                Glide.with(ivTemplatePlayerViewCover).load(it.cover).into(ivTemplatePlayerViewCover)

                owner.run {
                    // 左侧分镜头列表更新
                    updateSelection(true)
                    viewBinding.tvTemplateTitle.text = it.title
                    Glide.with(viewBinding.currentActionPreview).load(it.cover).into(viewBinding.currentActionPreview)
                    // The shots are cleared so the previous template's storyboards stop showing
                    // until a new bundle arrives.
                    if (viewBinding.actionsRecycler.adapter is TakeSameStyleAdapter) {
                        refreshHolders(-1)
                        val shotAdapter = viewBinding.actionsRecycler.adapter as TakeSameStyleAdapter
                        shotAdapter.shots.clear()
                        shotAdapter.notifyDataSetChanged()
                    }

                    // 播放的视频切换成当前模板的
                    val ctx = viewBinding.playerView.context
                    // The player is created once, with its one listener, and reused for every later
                    // template.
                    if (player == null) {
                        player = PlayerFactory.createPlayer(ctx)
                        player!!.repeatMode = 1
                        player!!.addListener(ExoPlayerEventListener(owner, 1))
                    }

                    val videoFile = CompatDelegate.getLocalSampleVideo(ctx, it)
                    val tutorialVideo = CompatDelegate.getLocalTutorialVideo(ctx, it)

                    // A sample video already on disk posts its path to loadingState at once.
                    // Otherwise a download is started unless one exists.
                    if (videoFile.exists()) {
                        owner.viewModel.loadingState.setValue(videoFile.absolutePath)
                    }else{
                        // A key present in clipMap means this template's download was already
                        // launched, so only a log line is written.
                        if(owner.viewModel.clipMap.containsKey(it.id)){
                            Log.w("TakeSameStyleSelViewMod", "VideoDownloadTask: [${it.title}] download task added!")
                        }else{
                            // The download writes to the name plus ".downloading", e.g.
                            // sample.mp4.downloading. Any leftover file from an earlier run is
                            // deleted first.
                            val tempFile = File(videoFile.absoluteFile.toString() + ".downloading")
                            if(tempFile.exists()){
                                val delete = tempFile.delete()
                                Log.w("TakeSameStyleSelViewMod", "VideoDownloadTask: [${it.title}] file exists, remove it! $delete")
                            }
                            // This launch is not lazy, so the job may already be running before
                            // clipMap holds it.
                            val job = CoroutineScope(kotlinx.coroutines.SharedDispatchers.IO).launch {
                                TemplateVideoDownloadJob(owner.viewModel,it,tempFile,videoFile).download() }
                            owner.viewModel.clipMap[it.id] = job
                        }

                    }

                    // Unlike the sample video, a tutorial video already on disk posts nothing.
                    if (!tutorialVideo.exists()) {
                        if(owner.viewModel.scriptMap.containsKey(it.id)){
                            Log.w("TakeSameStyleSelViewMod", "VideoDownloadTask2: [${it.title}] download task added!")
                        }else{
                            val tempFile = File(tutorialVideo.absoluteFile.toString() + ".downloading")
                            if(tempFile.exists()){
                                val delete = tempFile.delete()
                                Log.w("TakeSameStyleSelViewMod", "VideoDownloadTask2: [${it.title}] file exists, remove it! $delete")
                            }
                            val job = CoroutineScope(kotlinx.coroutines.SharedDispatchers.IO).launch {
                                TemplateTutorialDownloadJob(owner.viewModel,it,tempFile,tutorialVideo).download() }
                            owner.viewModel.scriptMap[it.id] = job
                        }
                    }
                    viewBinding.playerView.player = player
                    player?.run {
                        // 清空原有播放列表
                        clearMediaItems()

                        // File existence is checked again here rather than reusing the earlier
                        // result.
                        val localSampleVideo = CompatDelegate.getLocalSampleVideo(ctx,it)

                        // 等待下载完成
                        viewBinding.ivTemplatePlayerViewCover.visibility = View.VISIBLE
                        if(localSampleVideo.exists()){
                            viewBinding.flLoadingIndicator.visibility = View.GONE
                            viewBinding.flLoadingIndicatorBg.visibility = View.GONE
                            // Once the sample video exists, the pending refreshTask is no longer
                            // needed.
                            owner.refreshTask?.cancel()
                            owner.refreshTask = null

                            // 计算剪辑组图
                            // 判断是否有若干张
                            if(!owner.viewModel.cacheMap.containsKey(it.id)){
                                val videoFile1 = CompatDelegate.getLocalSampleVideo(ctx,it)
                                val id = it.id

                                val imageDir = File(FilePathUtils.getOrCreateDir(ctx, "takesame${File.separator}assets"),
                                    StringUtils.concat(id,"/images"))

                                if(!imageDir.exists() || !imageDir.isDirectory){
                                    imageDir.mkdirs()
                                }
                                val videoName = File(videoFile1.absolutePath).name
                                // The name must contain a dot: "clip.mp4" gives "clip", while no
                                // dot makes indexOf -1 and substring throws.
                                val indexOf = videoName.lastIndexOf(".")
                                val videoTrim = videoName.substring(0, indexOf)


                                if(!imageDir.exists() || !imageDir.isDirectory){
                                    imageDir.mkdirs()
                                }
                                // 尝试加载组图集合文件
                                val group = GlideUtils.loadShotGroup(ctx, it)
                                // checked starts true only for a loaded group whose storyboards
                                // list is empty. Each loop pass overwrites it, so afterwards it
                                // reflects only the last storyboard's file. With three storyboards
                                // where only clip.mp4_2.png exists, checked is true.
                                var checked = null != group && true == group.storyboards?.isEmpty()
                                val shotAbsPathList = mutableListOf<String>()
                                group?.let { gp->
                                    gp.storyboards?.forEachIndexed { index, templateShot ->
                                        val file = File(imageDir, "${videoName}_$index.png")
                                        shotAbsPathList.add(file.absolutePath)
                                        Log.d("TakeSameStyleSelViewMod", "loadShotGroupFile: " +
                                                file.name
                                        )
                                        checked = file.exists()
                                    }
                                }
                                if(null == group || !checked){
                                    val exporter = ShotThumbnailExporter(
                                        it,
                                        videoFile1,
                                        group,
                                        owner.viewModel,
                                        imageDir,
                                        videoName)
                                    // Kept in cacheMap before it runs, so the export's removal at its
                                    // end finds the entry.
                                    val downloadJob = CoroutineScope(kotlinx.coroutines.SharedDispatchers.DEFAULT).launch(start = CoroutineStart.LAZY) {
                                        exporter.export()
                                    }
                                    owner.viewModel.cacheMap[it.id] = downloadJob
                                    downloadJob.start()
                                }else{
                                    // A null group always takes the export branch, so checkNotNull
                                    // cannot fail here.
                                    owner.viewModel.finished.setValue(TakeSameStyleShotAndImg(it.id,
                                        checkNotNull(group),shotAbsPathList))
                                }

                            }
                            val videoSource1 = CompatDelegate.createVideoSource(ctx,localSampleVideo.absolutePath)
                            setMediaSource(videoSource1)
                            // playWhenReady is set before prepare, so playback begins as soon as
                            // the source is ready.
                            playWhenReady = true
                            prepare()
                        }else{
                            // Without a local sample video nothing is played, and the cover stays
                            // visible behind the loading indicator.
                            owner.showLoadingIndicator()
                        }
                    }
                }

            }
        }
    }
}
