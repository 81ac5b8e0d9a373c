/*
 * Shows a list screen. onCreateView inflates the layout through a themed inflater. onViewCreated
 * then colours the status bar, sets the click handler for the bar's left image, and attaches a
 * vertical list whose adapter and item listener share one list of items.
 */
package app.device.ui

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.moment.list.BeanAdapter
import app.utils.AppUtils
import com.google.android.exoplayer2.CallbackDispatcher
import com.calvetec.hohempro.baselib.view.CustomBar
import selection.FlashSelectionTarget
import com.google.android.material.internal.ScreenCallbacks as DeviceViewModel
import com.google.android.material.internal.ScreenCallbacks

class DeviceListFragment : Fragment() {

    var viewModel: ScreenCallbacks? = null
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Cloning the inflater into a ContextThemeWrapper gives the inflated views that theme
        // rather than the activity's own. attachToRoot is false because the fragment adds the
        // returned view to its container itself.
        return layoutInflater.cloneInContext(
            ContextThemeWrapper(
                requireActivity(),
                2132018417
            )
        )
            .inflate(2131558573, viewGroup, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireActivity().window?.apply {
            statusBarColor = resources.getColor(2131099904, null)
        }
        view.findViewById<CustomBar>(2131362502).apply {
            setOnLeftImageClickListener(CallbackDispatcher(this@DeviceListFragment, 10))
        }

        AppUtils.isMainlandChinese()

        val recyclerView: RecyclerView = view.findViewById(2131362503)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The same ArrayList goes to both BeanAdapter and FlashSelectionTarget, so the adapter and
        // the item listener always see the same items. The list starts empty, and nothing in this
        // method fills it.
        val productItems = ArrayList<Any>()
        val adapter = BeanAdapter(productItems)
        recyclerView.adapter = adapter
        adapter.itemListener = FlashSelectionTarget(
            24,
            this@DeviceListFragment,
            productItems
        )
    }

    companion object {
        const val isDeviceItemSelector = 0
    }
}
