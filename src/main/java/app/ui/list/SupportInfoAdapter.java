/*
 * Shows a mixed support list with two row layouts chosen by each entity's getType: type 0 uses
 * NormalSupportViewHolder and every other type uses QrCodeSupportViewHolder. The same type picks
 * the layout in onCreateViewHolder and the cast in onBindViewHolder, so a type 0 entity must be a
 * NormalSupportInfoEntity and any other must be a QRCodeSupportInfoEntity, or the cast fails. The
 * view holders report row taps to clickListener.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.SupportListClickHandler;
import com.calvetec.hohempro.entity.NormalSupportInfoEntity;
import com.calvetec.hohempro.entity.QRCodeSupportInfoEntity;
import com.calvetec.hohempro.entity.SupportInfoEntity;

import java.util.List;

public final class SupportInfoAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of SupportInfoEntity; it must be set before the adapter is attached, because
     * getItemCount reads its size.
     */
    public List supportInfos;
    public SupportListClickHandler clickListener;
    @Override
    public int getItemCount() {
        return supportInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((SupportInfoEntity)supportInfos.get(position)).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder==null){
            return;
        }

        // type 0: normal item, otherwise QR code item
        if(((SupportInfoEntity)supportInfos.get(position)).getType()==0){
            NormalSupportInfoEntity item=(NormalSupportInfoEntity)supportInfos.get(position);
            NormalSupportViewHolder normalSupportViewHolder=(NormalSupportViewHolder) holder;
            String title=item.getTitle();
            normalSupportViewHolder.titleView.setText(title);
            String subtitle=item.getContent1();
            normalSupportViewHolder.subtitleView.setText(subtitle);
            String desc=item.getContent2();
            normalSupportViewHolder.descView.setText(desc);
            int resIconLeft=item.getResIconLeft();
            normalSupportViewHolder.iconView.setImageResource(resIconLeft);
            int resIconRight=item.getResIconRight();
            normalSupportViewHolder.arrowView.setImageResource(resIconRight);
            // A normal row shows its divider only when another row follows and that row's type is
            // not 1. Example: types [0, 0, 1] give row 0 a visible divider and row 1 an invisible
            // one, and a normal row in last place also gets an invisible one.
            int nextPosition=position+1;
            if(nextPosition<supportInfos.size()){
                if(((SupportInfoEntity)supportInfos.get(nextPosition)).getType()!=1){
                    normalSupportViewHolder.dividerView.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE, so the row keeps the divider's space and every
                    // normal row has the same height.
                    normalSupportViewHolder.dividerView.setVisibility(View.INVISIBLE);
                }
            }else{
                normalSupportViewHolder.dividerView.setVisibility(View.INVISIBLE);
            }

        }else{
            QRCodeSupportInfoEntity item=(QRCodeSupportInfoEntity)supportInfos.get(position);
            QrCodeSupportViewHolder qrCodeSupportViewHolder=(QrCodeSupportViewHolder) holder;
            int resIcon=item.getResIcon();
            qrCodeSupportViewHolder.qrIconView.setImageResource(resIcon);
            String content = item.getContent();
            qrCodeSupportViewHolder.titleView.setText(content);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 0 gets the QR code layout.
        if(viewType==0){
            View inflate = SharedHelpers.inflate(parent, R.layout.item_normal_support, parent, false);
            return new NormalSupportViewHolder(this,inflate);
        }

        View inflate = SharedHelpers.inflate(parent, R.layout.item_qr_code_support, parent, false);
        return new QrCodeSupportViewHolder(this,inflate);
    }
}
