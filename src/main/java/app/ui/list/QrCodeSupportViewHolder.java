/*
 * Holds the icon and text of a QR code support row for SupportInfoAdapter and forwards a tap
 * anywhere on the row to the adapter's click handler with the row's adapter position, doing
 * nothing when no handler is set.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;

public final class QrCodeSupportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public final SupportInfoAdapter adapter;
    public final ImageView qrIconView;
    public final TextView titleView;

    public QrCodeSupportViewHolder(SupportInfoAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter=adapter;
        itemView.setOnClickListener(this);
        qrIconView = itemView.findViewById(R.id.iv_support_qr_code_icon);
        titleView = itemView.findViewById(R.id.tv_qr_code_support_title);
    }

    @Override
    public void onClick(View v) {
        if(adapter.clickListener!=null){
            adapter.clickListener.onItemClick(getAdapterPosition());
        }
    }
}
