/*
 * Turns each entry of the menu's pendingItems into a text label and marks the one at
 * currentPosition as selected; a tap moves currentPosition, scrolls the menu there and rebinds
 * every row so the highlight follows.
 */
package radiomenu;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.view.RadioMenu.RadioMenu;

/**
 * Adapter of a RadioMenu: one centred label per entry of the menu's pendingItems. A tap makes
 * that entry the menu's current position and glides it onto the centre line, unless the menu's
 * scrolling is disabled.
 */
public final class RadioMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RadioMenu menu;

    public RadioMenuAdapter(RadioMenu menu) {
        this.menu = menu;
    }

    @Override
    public int getItemCount() {
        return menu.pendingItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(label) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView label = (TextView) holder.itemView;
        label.setText(String.valueOf(menu.pendingItems.get(position)));
        // Recomputed on every bind, since a recycled label still carries the selected state of the
        // entry it showed before.
        label.setSelected(position == menu.currentPosition);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time instead of using position, which may be stale once items move;
                // NO_POSITION means the row is no longer bound to data.
                int tapped = holder.getBindingAdapterPosition();
                if (tapped == RecyclerView.NO_POSITION || menu.disableScroll) {
                    return;
                }
                menu.currentPosition = tapped;
                menu.smoothScrollToPosition(tapped);
                // currentPosition is set first so that rebinding every row selects the tapped
                // label and clears the one selected before.
                notifyDataSetChanged();
            }
        });
    }
}
