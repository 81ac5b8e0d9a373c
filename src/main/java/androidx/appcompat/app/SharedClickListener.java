/*
 * Serves as one click listener for many unrelated screens: the kind number picks which branch of
 * onClick runs and what type target is cast to. Each branch reads or changes fields of that
 * target, or of objects reached through it, and most end by refreshing views, finishing an
 * activity or passing the change on to a callback. Kinds 9 and 11 do nothing, kinds 3 to 6 always
 * throw, and any kind without its own case, negative ones included, finishes target as a
 * BoConPopActivity. A target of the wrong type for its kind fails only when clicked, with
 * ClassCastException.
 */
package androidx.appcompat.app;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.FragmentActivity;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble4.BleDeviceDialog;
import app.camera2.HitchcockZoomDialog;
import app.core.AppController;
import app.device2.DeviceInfo2;
import androidx.appcompat.view.menu.MenuItemImpl;
import dialog.BaseDialog;
import org.greenrobot.eventbus.EventBus;
import app.gallery.GalleryFragment;
import app.motion.ManualSpeedFragment;
import app.motion.SensorSpeedFragment;
import app.gallery4.MonthAdapter;
import photoclick.PositionClickListener;
import photogrid.PhotoSelectListener;
import app.gallery3.YearViewHolder;
import presenter.PhotoLoadRequest;
import app.draft.schema.DraftSchemaValidator;
import app.mediapicker.CutVideoState;
import app.mediapicker.MediaChooseAdapter;
import app.util.AppUtil;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.google.common.collect.ImmutableList;
import com.velronor.moudle.camera.view.CameraSettingView;
import com.velronor.moudle.camera.view.MicItemListener;
import com.velronor.moudle.camera.view.MicItemView;
import com.velronor.moudle.camera.view.MicView;
import com.velronor.moudle.camera.view.PtzSettingCallback;
import com.velronor.moudle.camera.view.PtzSettingItemView;
import com.velronor.moudle.camera.view.PtzSettingView;
import com.velronor.moudle.camera.view.intelligencezoom.SmartHitchcockParentProView;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.velronor.moudle.photo.ui.HomeReleaseActivity;
import com.velronor.moudle.photo.ui.LookImageActivity;
import com.velronor.moudle.photo.ui.PhotoActivity;
import com.velronor.moudle.photo.ui.PhotoViewTypeListener;
import com.velronor.moudle.photo.ui.VideoListActivity;
import com.velronor.pro.activity.TearchVideoProActivity;
import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.activity.ActivitionOneActivity;
import com.calvetec.hohempro.activity.AgreementActivity;
import com.calvetec.hohempro.activity.BleSettingsActivity;
import com.calvetec.hohempro.activity.BoConPopActivity;
import com.calvetec.hohempro.baselib.bean.PhotoInfo;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SharedClickListener implements View.OnClickListener {

    /**
     * Public and not final, so assigning it later changes which branch every following click
     * takes.
     */
    public int kind;
    /**
     * Its required type depends on kind; each branch that uses it casts it on every click without
     * checking first.
     */
    public final Object target;

    /**
     * Nothing checks kind against target here; a mismatch only shows up as a failed cast on the first
     * click.
     */
    public SharedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Binds the view to kind 3, whose branch always throws UnsupportedOperationException.
     */
    public SharedClickListener(TrackSelectionView view) {
        this(view, 3);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Stays null unless kind 0 finds a button message to send.
        Message messageToSend = null;
        switch (this.kind) {
            case 0:
                // target must be the AlertController; v is compared by identity against its three
                // buttons.
                AlertController alertController = (AlertController) this.target;
                // Buttons are checked positive, negative, then neutral; the first one that is v
                // and has a stored message wins. Message.obtain copies that message, so the stored
                // one stays usable for later clicks after the copy is sent and recycled.
                Message positiveMessage = alertController.mButtonPositiveMessage;
                if (v == alertController.mButtonPositive && positiveMessage != null) {
                    messageToSend = Message.obtain(positiveMessage);
                } else {
                    Message negativeMessage = alertController.mButtonNegativeMessage;
                    if (v == alertController.mButtonNegative && negativeMessage != null) {
                        messageToSend = Message.obtain(negativeMessage);
                    } else {
                        Message neutralMessage = alertController.mButtonNeutralMessage;
                        if (v == alertController.mButtonNeutral && neutralMessage != null) {
                            messageToSend = Message.obtain(neutralMessage);
                        }
                    }
                }
                if (messageToSend != null) {
                    messageToSend.sendToTarget();
                }
                // Sent on every kind 0 click, whether or not a button matched, carrying the dialog
                // as obj.
                alertController.mHandler.obtainMessage(1, alertController.mDialog).sendToTarget();
                break;
            case 1:
                ActionMenuView actionMenuView2 = (ActionMenuView) v;
                throw null;
            case 2:
                Toolbar toolbar = (Toolbar) this.target;
                // Collapses the expanded action view; without one the click does nothing.
                toolbar.collapseActionView();
                break;
            case 3:
                // Kinds 3 to 6 never handle a click here; each throws with a message.
                throw new UnsupportedOperationException("TrackSelectionView runs this itself");
            case 4:
                throw new UnsupportedOperationException("MaterialCalendar runs this itself");
            case 5:
                throw new UnsupportedOperationException("NavigationMenuPresenter runs this itself");
            case 6:
                throw new UnsupportedOperationException("NavigationBarMenuView runs this itself");
            case 7:
                CameraSettingView cameraSettingView = (CameraSettingView) this.target;
                // The main settings list comes back and the item detail layout goes away once the
                // adapter is refreshed.
                cameraSettingView.mainLayout.setVisibility(View.VISIBLE);
                cameraSettingView.settingAdapter.notifyDataSetChanged();
                cameraSettingView.itemLayout.setVisibility(View.GONE);
                break;
            case 8:
                // Nothing happens without a listener. With one, it must be a ScreenCallbacks whose
                // target is a MicView; the idle view is then hidden and the active view shown.
                MicItemListener micItemListener = ((MicItemView) this.target).listener;
                if (micItemListener != null) {
                    MicView micView = (MicView) ((com.google.android.material.internal.ScreenCallbacks) micItemListener).target;
                    micView.idleView.setVisibility(View.GONE);
                    micView.activeView.setVisibility(View.VISIBLE);
                }
                break;
            // Kind 9 ignores the click.
            case 9:
                break;
            case 10:
                PtzSettingCallback ptzSettingCallback = ((PtzSettingItemView) this.target).listener;
                if (ptzSettingCallback != null) {
                    // Nothing happens without a listener; with one, the listener itself must be
                    // the PtzSettingView, or the cast throws ClassCastException.
                    PtzSettingView ptzSettingView = (PtzSettingView) ptzSettingCallback;
                    // Back from an item's details: the item view hides and the settings list shows.
                    ptzSettingView.ptzSettingItemView.setVisibility(View.GONE);
                    ptzSettingView.mainLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                ((SmartHitchcockParentProView) this.target).hintLayout.setVisibility(View.GONE);
                // falls through
            case 11:
                // Both kinds return rather than break; nothing follows the switch, so the effect
                // is the same.
                return;
            case 13:
                ((HitchcockZoomDialog) this.target).handleClick();
                break;
            case 14:
                GalleryFragment galleryFragment = (GalleryFragment) this.target;
                // Work starts only when the adapter's countUnselected() equals maxSelect; any
                // other click does nothing, and outputPaths keeps its earlier contents.
                if (galleryFragment.templateAdapter.countUnselected() == galleryFragment.maxSelect) {
                    // Both counters restart at zero for this batch; totalCount then counts jobs
                    // queued below.
                    galleryFragment.totalCount = 0;
                    galleryFragment.doneCount = 0;
                    MediaChooseAdapter templateAdapter = galleryFragment.templateAdapter;
                    // Paths of non-empty items are kept in adapter order, so each index into
                    // outputPaths is the index a job records below.
                    ArrayList paths = new ArrayList();
                    for (CutVideoState templateItem : (List<CutVideoState>) templateAdapter.items) {
                        // Items flagged empty are skipped, so outputPaths can be shorter than the
                        // adapter's item list.
                        if (!templateItem.empty) {
                            paths.add(templateItem.path);
                        }
                    }
                    galleryFragment.outputPaths = paths;
                    // The index is kept so a reused output can replace its source at the same
                    // position, and each queued job records it too.
                    for (int index = 0; index < galleryFragment.outputPaths.size(); index++) {
                        String path = (String) galleryFragment.outputPaths.get(index);
                        // A fresh retriever per path; the finally block releases it even when the
                        // loop continues.
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(path);
                            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            int frameCount = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
                            int durationMs = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            // Videos up to 1920x1080 pixels and 30 fps are used without transcoding.
                            if (Integer.parseInt(width) * Integer.parseInt(height) <= 2073600
                                    && ((int) (frameCount / (durationMs / 1000.0f))) <= 30) {
                                // Kept when both checks pass; 2073600 is 1920 times 1080. Example:
                                // 3840x2160 gives 8294400, over the limit; 900 frames in 30000 ms
                                // gives 900 / 30.0 = 30 fps, within it. A zero duration with
                                // frames divides to infinity, which casts to Integer.MAX_VALUE and
                                // goes on to transcoding, while zero frames as well gives NaN,
                                // which casts to 0 and is kept.
                                continue;
                            }
                        } catch (Exception unused) {
                            // Any failure, such as an unreadable source or a missing metadata
                            // value making parseInt throw, leaves the path in place untouched and
                            // queues no job.
                            continue;
                        } finally {
                            try {
                                // An IOException from release is ignored, so the loop moves on to
                                // the next path.
                                mediaMetadataRetriever.release();
                            } catch (java.io.IOException unused) {
                            }
                        }
                        FilePathUtils filePathUtils = FilePathUtils.getSharedInstance();
                        FragmentActivity activity = galleryFragment.getActivity();
                        filePathUtils.getClass();
                        // Example: a/clip.mp4 maps to tmp_gent_trans_clip.mp4 in the draft video
                        // directory; replace drops every .mp4 in the name before one .mp4 is
                        // appended.
                        String outputPath = (FilePathUtils.getDraftVideoDir(activity).getAbsolutePath() + File.separator + "tmp_gent_trans_" + new File(path).getName().replace(".mp4", "")) + ".mp4";
                        File file = new File(outputPath);
                        // A non-empty file already at the target is reused by pointing this index
                        // at it; a missing or empty one gets a transcoding job.
                        if (!file.exists() || file.length() <= 0) {
                            DeviceInfo2 deviceInfo2 = new DeviceInfo2();
                            // The job records the index, the source path and the target path.
                            deviceInfo2.count = index;
                            deviceInfo2.label = path;
                            deviceInfo2.path = outputPath;
                            DraftSchemaValidator draftSchemaValidator = galleryFragment.queue;
                            // The list object is read once, and its monitor guards the add, the
                            // notify and the trim.
                            List list = (List) draftSchemaValidator.payload;
                            // notify must be called while holding the list's monitor, which this
                            // block holds; it wakes one thread waiting on the list.
                            synchronized (list) {
                                ((List) draftSchemaValidator.payload).add(deviceInfo2);
                                ((List) draftSchemaValidator.payload).notify();
                                // Keeps the list at length entries by dropping the oldest one, at
                                // index 0, when an add overflows it.
                                if (((List) draftSchemaValidator.payload).size() > draftSchemaValidator.size) {
                                    ((List) draftSchemaValidator.payload).remove(0);
                                }
                            }
                            // Counts jobs added by this click only; reused files and skipped paths
                            // don't add to it.
                            galleryFragment.totalCount++;
                        } else {
                            // outputPaths now mixes untouched sources and reused outputs, each in
                            // its original position.
                            galleryFragment.outputPaths.set(index, outputPath);
                        }
                    }
                    // The event goes out at once only when the shared queue holds no jobs;
                    // otherwise a dialog is shown whose owner callback wraps this fragment. The
                    // check reads the whole queue, so jobs still waiting from an earlier click
                    // also lead to the dialog.
                    if (((List) galleryFragment.queue.payload).isEmpty()) {
                        EventBus.getDefault().post(new AppController(galleryFragment.outputPaths, galleryFragment.selectedPaths));
                    } else {
                        BaseDialog taskDialog = new BaseDialog(galleryFragment.getActivity(), 1);
                        taskDialog.owner = new com.google.firebase.messaging.SharedCallbacks(galleryFragment, 16);
                        taskDialog.show();
                    }
                }
                break;
            case 15:
                ((HomeReleaseActivity) this.target).finish();
                break;
            case 16:
                ((LookImageActivity) this.target).finish();
                break;
            case 17:
                PhotoActivity photoActivity = (PhotoActivity) this.target;
                // With no selected items, a short toast asks the user to choose images.
                if (photoActivity.items.size() == 0) {
                    Toast.makeText(photoActivity.currentActivity, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList photoInfos = new ArrayList();
                    Bundle bundle = new Bundle();
                    Iterator it = photoActivity.items.iterator();
                    while (it.hasNext()) {
                        PhotoItem photoItem = (PhotoItem) it.next();
                        photoInfos.add(new PhotoInfo(photoItem.path, photoItem.name));
                    }
                    bundle.putParcelableArrayList("selectImageList", photoInfos);
                }
                break;
            case 18:
                ((VideoListActivity) this.target).finish();
                break;
            case 19:
                PhotoSelectListener photoSelectListener = (PhotoSelectListener) this.target;
                // v must be a bound child of this RecyclerView so its adapter position is a valid
                // index into items.
                int childAdapterPosition = photoSelectListener.recyclerView.getChildAdapterPosition(v);
                MonthAdapter monthAdapter = photoSelectListener.adapter;
                PhotoItem clickedItem = (PhotoItem) monthAdapter.items.get(childAdapterPosition);
                // Flips the selection, reports the item to the adapter's callback, which must be a
                // PhotoLoadRequest, then rebinds only that row.
                clickedItem.selected = !clickedItem.selected;
                ((PhotoLoadRequest) monthAdapter.callback).onItemChanged(clickedItem);
                monthAdapter.notifyItemChanged(childAdapterPosition);
                break;
            case 20:
                PositionClickListener positionClickListener = (PositionClickListener) this.target;
                // The position may be RecyclerView.NO_POSITION, -1, when v has no adapter
                // position; it is passed to the callback unchanged.
                int clickedPosition = positionClickListener.recyclerView.getChildAdapterPosition(v);
                positionClickListener.callback.onClickPosition(clickedPosition);
                break;
            case 21:
                gallery.YearViewHolder itemViewHolder = (gallery.YearViewHolder) this.target;
                // The clicked holder's itemListener target must be a gallery3 YearViewHolder; its
                // selectionHandler must in turn be a PhotoViewTypeListener, whose activity
                // switches to the month view at the computed position.
                YearViewHolder yearViewHolder = (YearViewHolder) itemViewHolder.itemListener.target;
                int adapterPosition = itemViewHolder.getAdapterPosition();
                int rowEnd = 0;
                // Each map entry takes its list size plus one extra row, and the map's iteration
                // order must match the adapter's row order. entriesBefore counts entries wholly
                // before the position, and monthPosition removes those rows and the current entry's
                // extra row. Example with sizes 3 and 2: position 5 gives entriesBefore = 1 and
                // monthPosition = 3; position 0 gives -1, which is clamped to 0.
                Iterator entries = yearViewHolder.monthAdapter.monthsByYear.entrySet().iterator();
                int entriesBefore = 0;
                while (entries.hasNext()) {
                    rowEnd += ((List) ((Map.Entry) entries.next()).getValue()).size() + 1;
                    if (adapterPosition < rowEnd) {
                        break;
                    } else {
                        entriesBefore++;
                    }
                }
                // A position past every row leaves entriesBefore at the entry count: with sizes 3
                // and 2, position 8 gives 8 - 2 - 1 = 5.
                int monthPosition = (adapterPosition - entriesBefore) - 1;
                if (monthPosition < 0) {
                    monthPosition = 0;
                }
                ((PhotoViewTypeListener) yearViewHolder.selectionHandler).activity.switchViewType(PhotoActivity.ViewType.MONTH, monthPosition);
                break;
            case 22:
                ((TearchVideoProActivity) this.target).finish();
                break;
            case 23:
                // Each of six button IDs steps one seek bar by one, clamps the result to 1..5,
                // stores it in the matching setting field and calls sendMotionParams; other IDs do
                // nothing. The clamp applies to the bar's current progress, so at 0 a decrease
                // gives 1, and at 5 an increase stays 5 but still sends.
                if (v.getId() == R.id.ar_decrease_direction) {
                    ManualSpeedFragment manualSpeedFragment = (ManualSpeedFragment) this.target;
                    int progress = manualSpeedFragment.directionSeekBar.getProgress() - 1;
                    if (progress < 1) {
                        progress = 1;
                    }
                    manualSpeedFragment.directionSeekBar.setProgress(progress);
                    manualSpeedFragment.directionSetting = progress;
                    manualSpeedFragment.sendMotionParams();
                } else if (v.getId() == R.id.ar_increase_direction) {
                    ManualSpeedFragment manualSpeedFragment2 = (ManualSpeedFragment) this.target;
                    int progress2 = manualSpeedFragment2.directionSeekBar.getProgress() + 1;
                    if (progress2 > 5) {
                        progress2 = 5;
                    }
                    manualSpeedFragment2.directionSeekBar.setProgress(progress2);
                    manualSpeedFragment2.directionSetting = progress2;
                    manualSpeedFragment2.sendMotionParams();
                } else if (v.getId() == R.id.ar_decrease_pitching) {
                    ManualSpeedFragment manualSpeedFragment3 = (ManualSpeedFragment) this.target;
                    int progress3 = manualSpeedFragment3.pitchingSeekBar.getProgress() - 1;
                    if (progress3 < 1) {
                        progress3 = 1;
                    }
                    manualSpeedFragment3.pitchingSeekBar.setProgress(progress3);
                    manualSpeedFragment3.pitchingSetting = progress3;
                    manualSpeedFragment3.sendMotionParams();
                } else if (v.getId() == R.id.ar_increase_pitching) {
                    ManualSpeedFragment manualSpeedFragment4 = (ManualSpeedFragment) this.target;
                    int progress4 = manualSpeedFragment4.pitchingSeekBar.getProgress() + 1;
                    if (progress4 > 5) {
                        progress4 = 5;
                    }
                    manualSpeedFragment4.pitchingSeekBar.setProgress(progress4);
                    manualSpeedFragment4.pitchingSetting = progress4;
                    manualSpeedFragment4.sendMotionParams();
                } else if (v.getId() == R.id.ar_decrease_roll) {
                    ManualSpeedFragment manualSpeedFragment5 = (ManualSpeedFragment) this.target;
                    int progress5 = manualSpeedFragment5.rollSeekBar.getProgress() - 1;
                    if (progress5 < 1) {
                        progress5 = 1;
                    }
                    manualSpeedFragment5.rollSeekBar.setProgress(progress5);
                    manualSpeedFragment5.rollSetting = progress5;
                    manualSpeedFragment5.sendMotionParams();
                } else if (v.getId() == R.id.ar_increase_roll) {
                    ManualSpeedFragment manualSpeedFragment6 = (ManualSpeedFragment) this.target;
                    int progress6 = manualSpeedFragment6.rollSeekBar.getProgress() + 1;
                    if (progress6 > 5) {
                        progress6 = 5;
                    }
                    manualSpeedFragment6.rollSeekBar.setProgress(progress6);
                    manualSpeedFragment6.rollSetting = progress6;
                    manualSpeedFragment6.sendMotionParams();
                }
                break;
            case 24:
                // Same 1..5 stepping as tag 23, stored in directionSetting, pitchingSetting and rollSetting.
                if (v.getId() == R.id.ar_decrease_direction) {
                    // Here target must be a SensorSpeedFragment, not the ManualSpeedFragment of
                    // kind 23.
                    SensorSpeedFragment sensorSpeedFragment = (SensorSpeedFragment) this.target;
                    int progress7 = sensorSpeedFragment.directionSeekBar.getProgress() - 1;
                    if (progress7 < 1) {
                        progress7 = 1;
                    }
                    sensorSpeedFragment.directionSeekBar.setProgress(progress7);
                    sensorSpeedFragment.directionSetting = progress7;
                    sensorSpeedFragment.sendMotionParams();
                } else if (v.getId() == R.id.ar_increase_direction) {
                    SensorSpeedFragment sensorSpeedFragment2 = (SensorSpeedFragment) this.target;
                    int progress8 = sensorSpeedFragment2.directionSeekBar.getProgress() + 1;
                    if (progress8 > 5) {
                        progress8 = 5;
                    }
                    sensorSpeedFragment2.directionSeekBar.setProgress(progress8);
                    sensorSpeedFragment2.directionSetting = progress8;
                    sensorSpeedFragment2.sendMotionParams();
                } else if (v.getId() == R.id.ar_decrease_pitching) {
                    SensorSpeedFragment sensorSpeedFragment3 = (SensorSpeedFragment) this.target;
                    int progress9 = sensorSpeedFragment3.pitchingSeekBar.getProgress() - 1;
                    if (progress9 < 1) {
                        progress9 = 1;
                    }
                    sensorSpeedFragment3.pitchingSeekBar.setProgress(progress9);
                    sensorSpeedFragment3.pitchingSetting = progress9;
                    sensorSpeedFragment3.sendMotionParams();
                } else if (v.getId() == R.id.ar_increase_pitching) {
                    SensorSpeedFragment sensorSpeedFragment4 = (SensorSpeedFragment) this.target;
                    int progress10 = sensorSpeedFragment4.pitchingSeekBar.getProgress() + 1;
                    if (progress10 > 5) {
                        progress10 = 5;
                    }
                    sensorSpeedFragment4.pitchingSeekBar.setProgress(progress10);
                    sensorSpeedFragment4.pitchingSetting = progress10;
                    sensorSpeedFragment4.sendMotionParams();
                } else if (v.getId() == R.id.ar_decrease_roll) {
                    SensorSpeedFragment sensorSpeedFragment5 = (SensorSpeedFragment) this.target;
                    int progress11 = sensorSpeedFragment5.rollSeekBar.getProgress() - 1;
                    if (progress11 < 1) {
                        progress11 = 1;
                    }
                    sensorSpeedFragment5.rollSeekBar.setProgress(progress11);
                    sensorSpeedFragment5.rollSetting = progress11;
                    sensorSpeedFragment5.sendMotionParams();
                } else if (v.getId() == R.id.ar_increase_roll) {
                    SensorSpeedFragment sensorSpeedFragment6 = (SensorSpeedFragment) this.target;
                    int progress12 = sensorSpeedFragment6.rollSeekBar.getProgress() + 1;
                    if (progress12 > 5) {
                        progress12 = 5;
                    }
                    sensorSpeedFragment6.rollSeekBar.setProgress(progress12);
                    sensorSpeedFragment6.rollSetting = progress12;
                    sensorSpeedFragment6.sendMotionParams();
                }
                break;
            case 25:
                BleDeviceDialog bleDeviceDialog = (BleDeviceDialog) this.target;
                // The dialog closes first; its owner's target must be the RemoteActivity used as
                // the context for saving IS_QUERY_BATTERY as true.
                bleDeviceDialog.dismiss();
                AppUtil.setBooleanPref((RemoteActivity) bleDeviceDialog.owner.target, "IS_QUERY_BATTERY", true);
                // BleServerHolder.server is shared state: its upgrading flag is cleared on every
                // such click, and onScanTimeout(0L) runs only while its status is BLE_CONNECTED.
                BleServerManager bleServerManager = BleServerHolder.server;
                bleServerManager.upgrading = false;
                if (bleServerManager.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                    bleServerManager.onScanTimeout(0L);
                }
                break;
            case 26:
                ActivitionOneActivity activitionOneActivity = (ActivitionOneActivity) this.target;
                // Each click toggles isReady; the action button is enabled exactly when it is
                // true, and the status image swaps between two resources to match.
                boolean ready = !activitionOneActivity.isReady;
                activitionOneActivity.isReady = ready;
                activitionOneActivity.actionButton.setEnabled(ready);
                if (activitionOneActivity.isReady) {
                    activitionOneActivity.statusImage.setImageResource(2131755363);
                } else {
                    activitionOneActivity.statusImage.setImageResource(2131755362);
                }
                break;
            case 27:
                ((AgreementActivity) this.target).finish();
                break;
            case 28:
                BleSettingsActivity bleSettingsActivity = (BleSettingsActivity) this.target;
                // The field must hold a whole number; empty or other text is not stored.
                try {
                    // Integer.valueOf also accepts a leading sign, so negative numbers are stored;
                    // values beyond int range throw and are skipped like other text.
                    AppUtil.setIntPref(bleSettingsActivity.currentActivity, Integer.valueOf(bleSettingsActivity.speedEdit.getText().toString()), "BLE_SEND_SPEED");
                } catch (NumberFormatException unused) {
                    // Nothing is stored for text that is not a whole number.
                }
                break;
            // Reached by every kind without its own case, including negative values and any above
            // 28.
            default:
                ((BoConPopActivity) this.target).finish();
                break;
        }
    }
}
