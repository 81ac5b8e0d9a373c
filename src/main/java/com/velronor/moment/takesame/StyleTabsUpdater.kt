/*
 * Rebuilds the topic tab strip from a list of style models, then selects the style index saved in
 * preferences. That selection is what notifies any selection listener attached to the strip.
 */
package com.velronor.moment.takesame

import android.content.Context
import com.velronor.network.bean.TakeSameStyleModel

class StyleTabsUpdater(
    private val owner: TakeSameStyleFragment,
    private val context: Context
): (List<TakeSameStyleModel>?) -> Unit {
    override fun invoke(styles: List<TakeSameStyleModel>?) {
        val tabLayout = owner.viewBinding.tlTopics
        // 刷新tab数据，删除所有tab
        tabLayout.removeAllTabs()
        // A null list throws here. Tabs are appended in list order with setSelected false, so
        // adding them selects nothing and notifies no listener.
        for (item in styles!!) {
            val tab = tabLayout.newTab()
            tab.setText(item.title)
            tabLayout.addTab(tab, tabLayout.tabCount, false)
        }
        if (tabLayout.tabCount > 0) {
            // getTabAt returns null for an index outside 0 until tabCount. For example, a saved
            // index of 4 with three styles gives null.
            val selectedStyleIndex = context.getSharedPreferences("velronor_joy", 0).getInt("KEY_TSS_STYLE_INDEX", 0)
            tabLayout.selectTab(tabLayout.getTabAt(selectedStyleIndex), true)
        }
    }
}
