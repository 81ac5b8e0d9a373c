/*
 * Handles taps on a count row. It maps the tapped adapter position to an entry in the owning
 * BilocationView's count list and makes that entry the target count and the only checked one. It
 * then redraws the list and queues handler messages for selection, a delayed follow-up and a
 * refresh. The adapter's view field must hold a BilocationView, since onClick casts it without
 * checking.
 */
package adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.BilocationCountInfo;
import com.velronor.moudle.camera.view.BilocationView;

import java.util.ArrayList;

import debug.DebugLog;

public final class BilocationCountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final BilocationCountAdapter adapter;

    public final TextView numberText;

    public BilocationCountViewHolder(BilocationCountAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        numberText = itemView.findViewById(R.id.tv_biocation_number);

        ((View)itemView.findViewById(R.id.rl_item_biocation)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_item_biocation) {
            // getAdapterPosition returns a negative value while the holder has no current
            // position, for example during removal or a pending layout, and the check below drops
            // such taps.
            int position = getAdapterPosition();
            if (adapter.view != null) {
                DebugLog.trace();
                //有效值
                if (position >= 0) {
                    BilocationView view = (BilocationView) adapter.view;
                    // The adapter position can differ from the index into countInfos.
                    // scrollAdapter maps it back, while the select message below still carries
                    // the adapter position.
                    int index = view.scrollAdapter.getRealPosition(position);
                    DebugLog.trace();
                    ArrayList<BilocationCountInfo> infos = view.getCountInfos();
                    view.setTargetCount(infos.get(index).getTotal());
                    // Clearing every entry before checking the mapped one leaves exactly one entry
                    // checked after the tap.
                    for (int i = 0; i < infos.size(); i++) {
                        infos.get(i).setChecked(false);
                    }
                    infos.get(index).setChecked(true);
                    // The count text is hidden but still updated, so it already holds the new
                    // target when it is shown again.
                    view.countText.setVisibility(View.GONE);
                    view.countText.setText("" + view.getTargetCount());
                    view.countAdapter.notifyDataSetChanged();
                    Handler handler = view.getMessageHandler();
                    int selectWhat = view.getMsgOne();
                    // Removing any queued select message first means rapid taps leave only the
                    // latest one pending, 60 ms out.
                    handler.removeMessages(selectWhat);
                    Message message = handler.obtainMessage();
                    message.what = selectWhat;
                    message.obj = position;
                    handler.sendMessageDelayed(message, 60L);
                    view.setScrolling(false);
                    int delayedWhat = view.getMsgTwo();
                    // The second message is reset the same way, so its 500 ms delay restarts from
                    // the latest tap; the refresh message below is sent at once with no removal of
                    // earlier ones.
                    handler.removeMessages(delayedWhat);
                    handler.sendEmptyMessageDelayed(delayedWhat, 500L);
                    handler.sendEmptyMessage(view.getMsgRefresh());
                }
            }
        }
    }
}
