/*
 * Adapts a list of SettingBean objects to a RecyclerView. Each item's type picks a view holder and
 * a layout, each holder gets the shared SettingsListener and binds its item, and the row at
 * selectedPosition is drawn with the theme background. The item list is stored by reference. A
 * caller that changes the list or selectedPosition must send the matching notify calls itself,
 * because nothing here does.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.remote.R;

import java.util.List;

import settings.viewholder.DividingSettingHolder;
import settings.viewholder.NormalSettingHolder;
import settings.viewholder.ProgressSettingHolder;
import settings.viewholder.SeekBarSettingHolder;
import settings.viewholder.SettingViewHolder;
import settings.viewholder.SettingsLineHolder;
import settings.viewholder.SubProgressHolder;
import settings.viewholder.SwitchSettingHolder;
import settings.viewholder.TextSettingHolder;
import settings.viewholder.WhiteBalanceHolder;

public final class SettingsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    
    public final List items;
    public final SettingsListener listener;
    /**
     * -1 matches no position, so every text and white-balance row is drawn unselected.
     */
    public int selectedPosition = -1;
    
    public SettingsItemAdapter(List items, SettingsListener listener) {
        this.items = items;
        this.listener = listener;
    }
    
    @Override
    public final int getItemCount() {
        return items.size();
    }
    
    @Override
    public final int getItemViewType(int position) {
        // An item that is not a SettingBean throws ClassCastException here.
        SettingBean item = (SettingBean) items.get(position);
        return item.type;
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        
        // view types are the type values carried by the setting items
        switch (viewType) {
            case 1:
                // Type 1 uses NormalSettingHolder like the default branch, but with the selections
                // layout.
                viewHolder = new NormalSettingHolder(layoutInflater.inflate(R.layout.item_settings_item_selections, parent, false));
                break;
            case 9:
                viewHolder = new TextSettingHolder(layoutInflater.inflate(R.layout.item_settings_item_text, parent, false));
                break;
            case 3:
                viewHolder = new SwitchSettingHolder(layoutInflater.inflate(R.layout.item_settings_item_switch, parent, false));
                break;
            case 16:
                viewHolder = new SeekBarSettingHolder(layoutInflater.inflate(R.layout.item_settings_item_progress, parent, false));
                break;
            case 17:
            case 19:
                // Types 17 and 19 share the same holder and layout.
                viewHolder = new ProgressSettingHolder(layoutInflater.inflate(R.layout.item_settings_item_progress_2iv, parent, false));
                break;
            case 18:
                viewHolder = new SubProgressHolder(layoutInflater.inflate(R.layout.item_settings_item_progress_sec, parent, false));
                break;
            case 10:
            case 13:
                // Types 10 and 13 also share one holder and layout.
                viewHolder = new DividingSettingHolder(layoutInflater.inflate(R.layout.item_settings_item_dividing_2iv, parent, false));
                break;
            case 20:
                // Type 20 uses the same layout as type 18 but is bound by WhiteBalanceHolder
                // instead of SubProgressHolder.
                viewHolder = new WhiteBalanceHolder(layoutInflater.inflate(R.layout.item_settings_item_progress_sec, parent, false));
                break;
            case 12:
                viewHolder = new SettingsLineHolder(layoutInflater.inflate(R.layout.item_settings_item_line_text, parent, false));
                break;
            default:
                // Any type not listed, for example 0 or 5, falls back to NormalSettingHolder with
                // the normal layout.
                viewHolder = new NormalSettingHolder(layoutInflater.inflate(R.layout.item_settings_item_normal, parent, false));
        }
        
        return viewHolder;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingViewHolder viewHolder = (SettingViewHolder) holder;
        // The listener is set before bind, so it is already in place while bind runs.
        viewHolder.listener = listener;
        
        // A failure in get or bind, such as an item that is not a SettingBean, is only printed.
        // The row may then be partly bound or not bound at all, and the selection styling below
        // still runs.
        try {
            Object bean = items.get(position);
            int count = items.size();
            viewHolder.bind((SettingBean) bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Only text rows and white-balance rows show selection. Rows of any other holder type are
        // never highlighted here.
        if (viewHolder instanceof TextSettingHolder) {
            TextSettingHolder textSettingHolder = (TextSettingHolder) viewHolder;
            
            if (position==selectedPosition) {
                //选中
                textSettingHolder.itemView.setBackgroundResource(R.color.colorVelronorTheme);
            } else {
                // The background must be reset because RecyclerView reuses holders, and a reused
                // holder may still carry the highlight from another position.
                textSettingHolder.itemView.setBackgroundResource(R.color.transparent);
            }
        } else if (viewHolder instanceof WhiteBalanceHolder) {
            WhiteBalanceHolder textSettingHolder = (WhiteBalanceHolder) viewHolder;
            boolean select = position==selectedPosition;
            View firstView = textSettingHolder.valueView;
            // A white-balance row shows its value view and seek bar only while it is selected.
            // Both are set to GONE otherwise, so a reused holder does not keep them open.
            View secondView = textSettingHolder.seekBar;
            
            if (select) {
                //选中
                textSettingHolder.itemView.setBackgroundResource(R.color.colorVelronorTheme);
                secondView.setVisibility(View.VISIBLE);
                firstView.setVisibility(View.VISIBLE);
            } else {
                textSettingHolder.itemView.setBackgroundResource(R.color.transparent);
                secondView.setVisibility(View.GONE);
                firstView.setVisibility(View.GONE);
            }
        }
    }
}
