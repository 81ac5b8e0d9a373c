package sytatia

import androidx.viewpager2.widget.ViewPager2

/**
 * Follows the device pager of the search dialog: the page swiped to becomes the selected device
 * (kept across list refreshes through currentIndex) and its name is shown under the pager.
 */
class PageChangeListener(private val dialog: SytaTiaDialog) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        dialog.currentIndex = position
        // A page can be reported while the list is being replaced; only a listed device is shown.
        if (position in dialog.devices.indices) {
            dialog.showDeviceInfo(dialog.devices[position])
        }
    }
}
