/*
 * Builds the pages of a ViewPager2: each page is a new UserVideoListFragment that gets the shared
 * CommunityUserInfo as a parcelable argument and its own position as contentType.
 */
package com.calvetec.app.main.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.velronor.network.bean.CommunityUserInfo

class MinePagerAdapter (
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val userInfo: CommunityUserInfo
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Only the value 16 gives two pages (contentType 0 and 1); the default and any other value
     * give one page.
     */
    var tabMode = 17

    override fun getItemCount(): Int {
        return if (tabMode == 16) 2 else 1
    }

    override fun createFragment(position: Int): Fragment {
        val contentType = position
        val fragment = UserVideoListFragment()
        val bundle = Bundle()
        bundle.putParcelable("CommunityUserInfo.DATA", userInfo)
        fragment.arguments = bundle
        fragment.contentType = contentType
        return fragment
    }
}
