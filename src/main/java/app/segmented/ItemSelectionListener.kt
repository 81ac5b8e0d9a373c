package app.segmented

import branetia.MergerItem

/**
 * Told which segment of a SegmentedProcessView was tapped, with its index and item.
 */
interface ItemSelectionListener {
    fun onSegmentSelected(index: Int, bean: MergerItem)
}
