/*
 * Adapter for a duration picker that pads its entities with one blank filler view at each end.
 * Each filler is sized in onBindViewHolder to half the parent width minus half the width of the
 * nearest end's text, so the first and last entries can also sit mid-parent. The parent size comes
 * from onAttachedToRecyclerView, or from sizeProvider if a holder is created first; entity rows
 * are colored by selectedIndex.
 */
package timelapse;

import android.content.Context;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.ClickDispatcher;
import app.callback.CenteredEntityListener;
import app.callback.ParentSizeProvider;

import com.velronor.remote.R;
import com.velronor.remote.widget.timelapse.bean.CenteredEntity;
import com.velronor.remote.widget.timelapse.bean.DurationCenteredEntity;

import java.util.ArrayList;
import java.util.List;

public class TimelapseDurationAdapter extends RecyclerView.Adapter {

    /**
     * Adapter position p shows entities.get(p - 1); positions 0 and size + 1 are fillers.
     */
    public final List<CenteredEntity> entities;
    /**
     * Only asked when parentWidth or parentHeight is still 0 at create time, and must be set by
     * then.
     */
    public ParentSizeProvider sizeProvider;
    public int parentWidth;
    public int parentHeight;
    public CenteredEntityListener durationListener;
    /**
     * Unboxed into the holder's int fields on create and bind, so both must be set before the
     * first entity row is created.
     */
    public Integer selectedColor = null;
    public Integer normalColor = null;
    /**
     * Entity index, not adapter position; -1 selects no row.
     */
    public int selectedIndex = -1;


    public TimelapseDurationAdapter(ArrayList<CenteredEntity> entities) {
        this.entities = entities;
    }

    //<editor-fold desc="重点方法">

    public SelectableViewHolder createDurationViewHolder(ViewGroup viewGroup) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_timelapse_duration_text, viewGroup, false);
        return new DurationViewHolder(view);
    }

    public int getItemLayoutId() {
        return R.layout.item_timelapse_duration_text;
    }

    /**
     * Text comes from the first source that applies: a DurationCenteredEntity's duration string,
     * else getText(), else a non-zero string resource; a null result leaves the previous text in
     * place.
     */
    public void bindDurationText(SelectableViewHolder holder, int position) {
        if (holder instanceof DurationViewHolder) {
            DurationViewHolder durationHolder = (DurationViewHolder) holder;
            durationHolder.normalColor = normalColor;
            durationHolder.selectedColor = selectedColor;
            boolean selected = (selectedIndex == position);
            holder.setSelected(selected);
            CenteredEntity centeredEntity = entities.get(position);
            if (centeredEntity instanceof DurationCenteredEntity) {
                Context context = holder.itemView.getContext();
                String duration = ((DurationCenteredEntity) centeredEntity).getDurationString(context);
                if (duration != null) {
                    ((DurationViewHolder) holder).textView.setText(duration);
                }
            } else if (centeredEntity.getText() != null) {
                String text = centeredEntity.getText();
                if (text != null) {
                    ((DurationViewHolder) holder).textView.setText(text);
                }
            } else {
                int resId = centeredEntity.getResId();
                if (resId != 0) {
                    ((DurationViewHolder) holder).textView.setText(resId);
                }
            }
        }
    }

    /**
     * Only stores the index; the caller must notify the adapter for rows to recolor.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    //</editor-fold>

    //<editor-fold desc="流程方法">

    // one filler view before and one after the entities
    @Override
    public final int getItemCount() {
        return entities.size() + 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // With 3 entities the count is 5, so positions 0 and 4 are fillers (type 0) and 1 to 3 are
        // entities (type 1).
        if (position == 0 || position >= getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Not laid out yet: measure with unspecified specs (0, 0) to get a first size; a real
        // laid-out size below overrides it.
        if (recyclerView.getWidth() == 0) {
            recyclerView.measure(0, 0);
            this.parentWidth = recyclerView.getMeasuredWidth();
            this.parentHeight = recyclerView.getMeasuredHeight();
        }
        if (recyclerView.getWidth() > 0 && recyclerView.getHeight() > 0) {
            this.parentWidth = recyclerView.getWidth();
            this.parentHeight = recyclerView.getHeight();
        } else {
            Log.w("CenteredAdapter", "onAttachedToRecyclerView: zero width or height");
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        SelectableViewHolder holder = (SelectableViewHolder) viewHolder;
        if (getItemViewType(position) == 0) {
            int min = 0;
            if (parentWidth > 0 && parentHeight > 0) {
                // filler is half the parent width, less half the width of the first or last text
                min = parentWidth >> 1;
                // E.g. parent width 1080 gives 540; an end text measuring 200 wide cuts this to
                // 440, and 440 + 100 = 540 puts that text's centre mid-parent.
                if (entities.size() > 0) {
                    Context context = holder.itemView.getContext();
                    CenteredEntity beginEntity;
                    // The leading filler is measured against the first entity, the trailing one
                    // against the last.
                    if (holder.getAdapterPosition() == 0) {
                        beginEntity = entities.get(0);
                    } else {
                        beginEntity = entities.get(entities.size() - 1);
                    }
                    String beginText = beginEntity.getText(context);
                    if (beginText != null) {
                        // Inflates a throwaway copy of the row layout only to measure the text; if
                        // its first child is not a TextView, the filler stays at half the width.
                        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), null);
                        if (view instanceof ViewGroup) {
                            View child = ((ViewGroup) view).getChildAt(0);
                            if (child instanceof TextView) {
                                TextView textView = (TextView) child;
                                textView.setText(beginText);
                                textView.measure(0, 0);
                                int textWidth = textView.getMeasuredWidth();
                                int textHeight = textView.getMeasuredHeight();
                                min -= (textWidth / 2);
                            }
                        }
                    }
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Only request a layout when the width really changes, so rebinding does not
                // trigger extra passes.
                if (params.width != min) {
                    params.width = min;
                    holder.itemView.requestLayout();
                }
            } else {
                Log.w("CenteredAdapter", "initFillingView: ship " + parentWidth + ", " + parentHeight);
            }
            // Fillers carry no tag; entity rows are tagged with their entity index as a string,
            // e.g. position 1 gets "0".
            holder.itemView.setTag(null);
        } else {
            int pos = position - 1;
            holder.itemView.setTag(pos + "");
            bindDurationText(holder, pos);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        // Holders can be created before the attach callback sees a size, so fall back to the
        // provider.
        if (parentWidth == 0 || parentHeight == 0) {
            Size size = sizeProvider.getParentSize();
            parentWidth = size.getWidth();
            parentHeight = size.getHeight();
        }
        if (viewType == 0) {
            View view = new View(viewGroup.getContext());
            // Starting width of half the parent; onBindViewHolder trims it by half the end text's
            // width.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(parentWidth >> 1, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            mHolder = new SelectableViewHolder(view);
        } else {
            mHolder = createDurationViewHolder(viewGroup);
            if (mHolder instanceof DurationViewHolder) {
                DurationViewHolder durationHolder = (DurationViewHolder) mHolder;
                durationHolder.normalColor = normalColor;
                durationHolder.selectedColor = selectedColor;
            }
            // Only entity rows are clickable; fillers get no listener.
            mHolder.itemView.setOnClickListener(new ClickDispatcher(this, 18));
        }
        return mHolder;
    }

    //</editor-fold>

}
