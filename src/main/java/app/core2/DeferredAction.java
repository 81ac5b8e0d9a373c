/*
 * Packs one of several small UI or storage updates into a Runnable, so it can be posted and run
 * later. run switches on kind and casts target to the type that kind expects, and kinds 0 to 3
 * throw instead of acting. The single int value is a scroll position, a scroll offset, a progress
 * figure, a colour or part of a preference key, depending on the case.
 */
package app.core2;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import app.device.TranscodingDialog;
import app.gallery.GalleryFragment;
import holder.GroupedViewHolder;
import app.motion.RemoteDelayedTask;
import bubble.BubbleShapeDrawable;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.velronor.moudle.camera.view.CameraMomentView;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.remote.widget.BubbleDrawable.SIDE;
import androidx.constraintlayout.widget.ConstraintLayout;
import photo.loader.VideoPlayerManager;

public final class DeferredAction implements Runnable {

    public int kind;
    public final Object target;
    public int value;

    /**
     * The int arguments are taken as value then kind, the reverse of the field order.
     */
    public DeferredAction(int i10, int i11, Object obj) {
        this.kind = i11;
        this.target = obj;
        this.value = i10;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentKind = this.kind;
        int progress = 0;
        Object target = this.target;
        switch (currentKind) {
            case 0:
                throw new UnsupportedOperationException("GoogleApiManager runs this itself");
            case 1:
                throw new UnsupportedOperationException("MaterialCalendar runs this itself");
            case 2: {
                throw new UnsupportedOperationException("NavigationBarItemView runs this itself");
            }
            case 3:
                throw new UnsupportedOperationException("Slider runs this itself");
            // Kind 4 jumps to an item position, while kind 6 below scrolls by a pixel distance.
            case 4:
                ((CameraMomentView) target).scrollView.scrollToPosition(this.value);
                return;
            case 5: {
                TranscodingDialog dialog = (TranscodingDialog) ((com.google.gson.internal.DualTargetCallbacks) target).first;
                int partProgress = this.value;
                int index = dialog.currentIndex;
                // A count of zero does not throw: the float division gives infinity or NaN, which
                // the int cast turns into Integer.MAX_VALUE or 0.
                int count = dialog.totalCount;
                // Overall percentage: finished parts plus progress of the current part.
                int percent = (int) (((index < 0 ? 0 : index) * 100 + (partProgress < 0 ? 0 : partProgress)) * 1.0F / (count * 100) * 100.0F);
                // Example: index 1, partProgress 50 and count 4 give (100 + 50) / 400 * 100 =
                // 37.5, shown as 37. Only values at or above maxProgress update the bar, so it
                // never moves back; a negative result shows 0, and anything from 100 up shows 99.
                try {
                    if (percent >= dialog.maxProgress) {
                        dialog.maxProgress = percent;
                        if (percent >= 0) {
                            progress = percent;
                        }
                        if (progress >= 100) {
                            progress = 99;
                        }
                        dialog.progressBar.setProgress(progress);
                        dialog.progressLabel.setText("" + progress);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Scrolls vertically only; a negative value scrolls up.
            case 6:
                ((GroupedViewHolder) target).recyclerView.scrollBy(0, this.value);
                return;
            case 7:
                // Does nothing when no player is current.
                if (VideoPlayerManager.getCurrentPlayer() != null) {
                    VideoPlayerManager.getCurrentPlayer().setBufferProgress(this.value);
                }
                return;
            case 8: {
                RemoteDelayedTask task = (RemoteDelayedTask) target;
                RemoteActivity activity = task.activity;
                View bubbleView = activity.alertText;
                View anchorView = activity.mAnchorView;
                SIDE side = SIDE.BOTTOM;
                int color = this.value;
                BubbleShapeDrawable drawable = new BubbleShapeDrawable();
                // Flag 1 is Paint.ANTI_ALIAS_FLAG. The drawable's size is read from the bubble
                // view at run time, so it is zero if that view has not been laid out yet.
                drawable.paint = new Paint(1);
                drawable.arrowWidth = 150;
                drawable.arrowHeight = 120;
                drawable.width = bubbleView.getWidth();
                drawable.height = bubbleView.getHeight();
                drawable.color = color;
                switch (side) {
                    case BOTTOM: {
                        // Place the arrow under the centre of the anchor view.
                        int rightMargin = ((ViewGroup.MarginLayoutParams) anchorView.getLayoutParams()).rightMargin;
                        int anchorCenter = anchorView.getWidth() / 2 + rightMargin;
                        int bubbleRightMargin = ((ConstraintLayout.LayoutParams) bubbleView.getLayoutParams()).rightMargin;
                        // 75 is half of the 150 arrow width. Example: a bubble of width 600 with
                        // right margin 20, and an anchor of width 100 with right margin 30, give
                        // anchorCenter 80 and arrowPosition 600 + 20 - 80 - 75 = 465.
                        drawable.arrowPosition = bubbleView.getWidth() + bubbleRightMargin - anchorCenter - 75;
                        break;
                    }
                    default:
                        break;
                }
                task.activity.alertText.setBackgroundDrawable(drawable);
                return;
            }
            // Every kind not matched above, including anything above 8, lands here; commit writes
            // the preference synchronously before run returns.
            default: {
                com.tencent.bugly.proguard.CrashRecordStore store = (com.tencent.bugly.proguard.CrashRecordStore) target;
                boolean enabled = com.tencent.bugly.proguard.CrashRecordStore.isEnabled(store, this.value);
                // Stores the negation of CrashRecordStore.isEnabled's result under the key value, "_",
                // then CrashRecordStore.getProcessName(store).
                com.tencent.bugly.proguard.CrashRecordStore.getPreferences(store).edit()
                        .putBoolean(this.value + "_" + com.tencent.bugly.proguard.CrashRecordStore.getProcessName(store), !enabled).commit();
                return;
            }
        }
    }

    /**
     * Both Slider constructors build kind 3 with value -1, and run throws for that kind.
     */
    public DeferredAction(com.google.android.material.slider.Slider slider) {
        this.kind = 3;
        this.target = slider;
        this.value = -1;
    }

    public DeferredAction(com.google.android.material.slider.Slider slider, int i) {
        this(slider);
    }
}
