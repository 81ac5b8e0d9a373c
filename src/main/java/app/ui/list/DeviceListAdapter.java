package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.BindDeviceData;

import java.util.List;

/**
 * Rows of the devices bound to the account: product name and serial number. devices is assigned
 * from outside and shared with the screen, which notifies the adapter after changing it.
 */
public final class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    /** Every element is a BindDeviceData. */
    public List devices;

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_device, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        BindDeviceData device = (BindDeviceData) devices.get(position);
        holder.nameView.setText(device.productName);
        holder.numberView.setText(device.number);
    }

    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView numberView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_bind_device_name);
            numberView = itemView.findViewById(R.id.tv_bind_device_number);
        }
    }
}
