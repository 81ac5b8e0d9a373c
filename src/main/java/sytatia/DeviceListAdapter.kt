package sytatia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.bean.BleBaseDevice
import com.calvetec.hohempro.baselib.R

/**
 * Pages of the search dialog's device pager: one page per found device, showing the device
 * picture with its Bluetooth name. In landscape (portrait false) the pager runs vertically and
 * each picture is turned a quarter so it stands upright for the sideways-held phone.
 */
class DeviceListAdapter(
    private val context: Context,
    devices: List<BleBaseDevice>,
    private val portrait: Boolean
) : RecyclerView.Adapter<DeviceListAdapter.DeviceHolder>() {

    /** The shown devices; SytaTiaDialog.setDevices refills it and notifies under this adapter's lock. */
    val devices = ArrayList<BleBaseDevice>(devices)

    class DeviceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.s_hub2_device_image)
        val name: TextView = view.findViewById(R.id.s_hub2_device_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.s_hub2_item_search_device, parent, false)
        // ViewPager2 needs every page to fill the pager.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return DeviceHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        val device = devices[position]
        holder.name.text = device.bleName
        val rotation = if (portrait) 0f else 90f
        holder.image.rotation = rotation
        holder.name.rotation = rotation
    }

    override fun getItemCount(): Int = devices.size
}
