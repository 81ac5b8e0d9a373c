/*
 * Fetches a template's shot list from the network, reconciles it with the copy saved on disk, and
 * publishes the result to the view model. Recorded video paths from the local copy are carried
 * over by index into the fetched list before it is saved, while an unreadable local file is
 * deleted instead. Both the early return after a failed fetch and the normal end remove the
 * template's id from pathMap.
 */
package com.velronor.moment.takesame

import android.content.Context
import app.bridge.CompatDelegate
import com.google.gson.Gson
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import java.io.File
import java.io.FileReader

class ShotGroupLoadTask(
    private val context:Context,
    private val template:TakeSameStyleTemplate,
    private val viewModel:TakeSameExportViewModel
) {
    suspend fun load(){
        val localFile: File
        val group: TakeSameStyleShotGroup
        try {
            localFile = CompatDelegate.getLocalTemplateJson(context,template)
            group  = viewModel.executor.fetchShotGroup(template.fileAddress)
        } catch (e:Exception) {
            e.printStackTrace()
            viewModel.pathMap.remove(template.id)
            return
        }
        try {
            // localGroup is null when there is no local file or when parsing it fails, and that
            // null drives the branches below.
            var localGroup = if (localFile.exists()) {
                try {
                    //读取本地文件
                    FileReader(localFile).use { str ->
                        Gson().fromJson<TakeSameStyleShotGroup>(
                            str,
                            TakeSameStyleShotGroup::class.java
                        )
                    }
                }catch (e : Exception){
                    e.printStackTrace()
                    null
                }
            }else{
                null
            }
            if(localFile.exists() && null == localGroup){
                //存在但是读取失败，直接删除该文件
                localFile.delete()
            }else if(group != localGroup){
                //与本地不同：沿用本地已拍摄的视频路径后保存网络版本
                val ogNetworkGroup = group
                // Paths are matched by position, so a fetched shot with no local shot at its index
                // gets a null videoPath; localGroup then refers to the fetched group.
                group.storyboards?.forEachIndexed { index, it ->
                    val videoPath =  localGroup?.storyboards?.getOrNull(index)?.videoPath
                    it.videoPath = videoPath
                }
                localGroup = ogNetworkGroup
                group.savePath = localFile.absolutePath
                group.saveToLocal()
            }

            // Existence is checked again because the branch above may have deleted or saved the
            // file; without a file, the result is posted only if the view model still holds this
            // same template.
            if(localFile.exists()){
                viewModel.cancelSignal.postValue(localGroup)
            }else{
                //仅当当前模板与本任务的模板相同时才发布
                val current = viewModel.resultPath.value as TakeSameStyleTemplate?
                if(current != null && current.id == template.id){
                    viewModel.cancelSignal.postValue(localGroup)
                }
            }
            // The shot strip's thumbnails are cut when a template is bound with its sample video and
            // shot list both on disk; a shot list that arrives after the video binds it again.
            if (template.id == (viewModel.resultPath.value as TakeSameStyleTemplate?)?.id) {
                viewModel.resultPath.postValue(template)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        viewModel.pathMap.remove(template.id)
    }
}
