/*
 * Runnable that refreshes a TimeLapseDelayDialog's lists on whatever thread runs it: kind 0
 * scrolls the track list, and any other kind redraws the duration adapter.
 */
package app.camera2;

public final class ListRefreshTask implements Runnable {
    public final int kind;
    public final TimeLapseDelayDialog owner;

    public ListRefreshTask(TimeLapseDelayDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        TimeLapseDelayDialog owner = this.owner;
        switch (kind) {
            case 0:
                // Scrolls only when more than four items exist; with 6 items it moves to position
                // 3.
                if (owner.trackItems.size() > 4) {
                    owner.trackList.scrollToPosition(owner.trackItems.size() - 3);
                    return;
                } else {
                    return;
                }
            default:
                owner.durationAdapter.notifyDataSetChanged();
                return;
        }
    }
}
