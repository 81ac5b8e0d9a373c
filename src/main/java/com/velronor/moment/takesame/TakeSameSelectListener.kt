/*
 * Reacts to tab selection on the style and template strips of TakeSameStyleFragment: mode 0
 * handles a style tab and any other mode a template tab. The style path saves the index, resets
 * the saved template index to 0 and puts the chosen style model into the view model's
 * errorMessage. The template path reads that model back, publishes the template in resultPath and
 * starts a loading coroutine per template id, tracked in pathMap. A template selection therefore
 * does nothing until a style has been stored. Unselect and reselect are ignored.
 */
package com.velronor.moment.takesame

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import app.util.AppUtil
import com.velronor.network.bean.TakeSameStyleModel

class TakeSameSelectListener(
    private val owner: TakeSameStyleFragment,
    private val context: Context?,
    private val mode: Int
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (mode) {
            0 -> {
                if (tab != null) {
                    val position = tab.position
                    val viewModel = owner.viewModel
                    // context is nullable in the constructor but required here; a null one throws.
                    val ctx = context!!
                    // 切换风格时，模板下标重置为第一个
                    if (position != ctx.getSharedPreferences("velronor_joy", 0).getInt("KEY_TSS_STYLE_INDEX", 0)) {
                        AppUtil.setIntPref(ctx, tab.position, "KEY_TSS_STYLE_INDEX")
                        AppUtil.setIntPref(ctx, 0, "KEY_TSS_TEMPLATE_INDEX")
                    }
                    // status is read as the whole style list. The bounds check skips the update
                    // when the list is missing or too short, e.g. 3 styles and position 3.
                    val styles = viewModel.status.value as List<TakeSameStyleModel>?
                    if (styles != null && styles.size > position) {
                        // The style position goes into progressPercent, and currentIndex is set to
                        // 0 to match the template index stored above.
                        viewModel.progressPercent.value = position
                        viewModel.currentIndex.value = 0
                        viewModel.errorMessage.value = styles[position]
                    }
                }
            }
            else -> {
                if (tab != null) {
                    val viewModel = owner.viewModel
                    val ctx = context!!
                    // Saved before the bounds check below, so the index is stored even when no
                    // template matches it.
                    AppUtil.setIntPref(
                        ctx,
                        tab.position,
                        "KEY_TSS_TEMPLATE_INDEX"
                    )
                    val position = tab.position
                    // errorMessage carries the style model set by the mode 0 branch. Nothing more
                    // happens if none is set or the position is past its templates.
                    val styleModel = viewModel.errorMessage.value as TakeSameStyleModel?
                    if (styleModel != null && styleModel.templates.size > position) {
                        viewModel.currentIndex.value = position
                        val template = styleModel.templates[position]
                        viewModel.resultPath.value = template
                        // pathMap is keyed by template id. While an id stays in it, selecting that
                        // template again starts no second load.
                        val jobs = viewModel.pathMap
                        // 同一模板正在加载时不重复加载
                        if (jobs.containsKey(template.id)) {
                            Log.w("TakeSameStyleSelViewMod", "selectTemplate: template shot json loading!!!")
                        } else {
                            // The load runs in viewModelScope, so it is cancelled when the view
                            // model is cleared. Its Job is stored under the template id right
                            // after launch.
                            val job = viewModel.viewModelScope.launch {
                                ShotGroupLoadTask(ctx, template, viewModel).load()
                            }
                            jobs[template.id] = job
                        }
                    }
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
