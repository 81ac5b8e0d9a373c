/*
 * Lists product types by name. Binding only sets the name text, and taps are handled by the
 * holder, which reads this adapter's items and listener.
 */
package home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.ProductTypeEntity;

import java.util.List;

public final class VideoTypeAdapter extends RecyclerView.Adapter {

    /**
     * ProductTypeEntity objects. The holder indexes into this same list on click, so it must match
     * what is shown.
     */
    public List items;
    /**
     * While it is null, taps on a type do nothing.
     */
    public CameraActionDispatcher listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VideoTypeHolder typeHolder = (VideoTypeHolder) holder;
        final Context context = holder.itemView.getContext();
        final ProductTypeEntity productType = (ProductTypeEntity) items.get(position);
        final String name = productType.getName();
        typeHolder.nameView.setText(name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
        return new VideoTypeHolder(VideoTypeAdapter.this, view);
    }
}
