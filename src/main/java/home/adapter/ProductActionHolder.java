/*
 * Binds the three action tiles of the home action row and routes their clicks. Each click reads
 * state from the owning adapter at click time: its context, product type and support listener.
 * Values set on the adapter after binding therefore take effect without a rebind. The connect tile
 * branches on the shared Bluetooth server's connection status, the product tile opens a video list
 * for the adapter's product type, and the support tile starts the support screen from the home
 * fragment's context.
 */
package home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ble2.BleServerHolder;
import app.device.DialogUtils;
import app.home.HomeFragment;
import debug.DebugLog;
import app.nav.GlideUtils;

import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.SupportActivity;
import com.calvetec.hohempro.view.PermissionManager;

public final class ProductActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ProductTypeAdapter adapter;
    public final RelativeLayout connectLayout;
    public final RelativeLayout productLayout;
    public final RelativeLayout supportLayout;

    public ProductActionHolder(final ProductTypeAdapter adapter, @NonNull final View itemView) {
        super(itemView);
        this.adapter = adapter;
        connectLayout = itemView.findViewById(R.id.layout_local_camera);
        final ImageView connectIcon = itemView.findViewById(R.id.connect_icon);
        final TextView title = itemView.findViewById(R.id.connect_text);
        productLayout = itemView.findViewById(R.id.layout_name);
        final ImageView productIcon = itemView.findViewById(R.id.product_icon);
        final TextView productTitle = itemView.findViewById(R.id.product_text);
        supportLayout = itemView.findViewById(R.id.layout_support);
        final ImageView supportIcon = itemView.findViewById(R.id.support_icon);
        final TextView supportTitle = itemView.findViewById(R.id.support_text);
        // Marks the support label as selected. A TextView only runs a marquee while it is
        // selected, if its layout asks for one.
        supportTitle.setSelected(true);

        // One listener serves all three tiles, and onClick tells them apart by view id.
        supportLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        connectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.layout_local_camera) {
            // When connected, the tile asks for camera permission; any other status starts a
            // Bluetooth connection instead. Both branches are skipped while the adapter has no
            // context, which it only gains on its first bind.
            final BleConnectStatus status = BleServerHolder.server.connectStatus;
            //获取蓝牙连接状态
            if (status == BleConnectStatus.BLE_CONNECTED) {
                if (adapter.context != null) {
                    PermissionManager.getInstance().showCameraPermissionDialog(adapter.context);
                }
            } else {
                if (adapter.context != null) {
                    PermissionManager.getInstance().startBleConnect(adapter.context);
                }
            }
        } else if (v.getId() == R.id.layout_name) {
            DebugLog.log();

            // Nothing happens until a product type has been set on the adapter. Each caller of
            // openVideoList passes its own code as the second argument, and this tile passes "4".
            if (adapter.productType != null) {
                DialogUtils.getInstance().openVideoList(adapter.context, "4", adapter.productType);
            }
        } else if (v.getId() == R.id.layout_support) {
            // The support listener's target is cast to HomeFragment, so a listener wrapping any
            // other target throws ClassCastException here. FLAG_ACTIVITY_CLEAR_TOP reuses a
            // running support screen in the task and closes the screens above it.
            if (adapter.support != null) {
                final Intent intent = new Intent();
                intent.setClass(((HomeFragment) adapter.support.target).context, SupportActivity.class);
                GlideUtils.getInstanceUnsafe();
                final Context context = ((HomeFragment) adapter.support.target).context;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }
    }
}
