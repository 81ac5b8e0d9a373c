/*
 * Rebuilds the template tab strip from one style model's templates and reselects the template
 * index saved in preferences, the same way StyleTabsUpdater does for the style strip.
 */
package com.velronor.moment.takesame

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.velronor.network.bean.TakeSameStyleModel

class TemplateTabsUpdater(
    private val owner: TakeSameStyleFragment,
    private val context: Context
): (TakeSameStyleModel) -> Unit {
    override fun invoke(styleModel: TakeSameStyleModel) {
        val tabLayout: TabLayout = owner.viewBinding.tlTemplates
        tabLayout.removeAllTabs()
        // Each tab is inserted at its template's index without being selected. Tab positions
        // therefore equal indices into styleModel.templates, which TakeSameSelectListener uses to
        // look templates up.
        for ((index, template) in styleModel.templates.withIndex()) {
            val tab = tabLayout.newTab()
            tab.setText(template.title)
            tabLayout.addTab(tab, index, false)
        }
        if (tabLayout.tabCount > 0) {
            // This reads the template key, which the style branch of TakeSameSelectListener resets
            // to 0 on a style change, so a new style reselects tab 0.
            val selectedStyleIndex = context.getSharedPreferences("velronor_joy", 0).getInt("KEY_TSS_TEMPLATE_INDEX", 0)
            tabLayout.selectTab(tabLayout.getTabAt(selectedStyleIndex), true)
        }
    }
}
