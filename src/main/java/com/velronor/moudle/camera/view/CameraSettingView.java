/*
 * Builds the camera settings panel. On construction, initViews inflates layout_camera_settings and
 * creates one CameraSettingsInfo for each CameraSettingType value. Each row is filled from string
 * resources and stored preferences and shown in a vertical list through CameraSettingAdapter. A
 * second list shows option items from itemList through CameraSettingsAdapter, with this view as
 * its item listener. The view puts its own MultiListener into the single ListenerHub slot and, on
 * attach and detach, restores or clears it only when the slot is empty or still holds that
 * listener. After construction, applyStoredValue and removeCameraSettingsItem find rows by type,
 * edit settingsInfos in place and notify the list adapter.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.SharedClickListener;
import androidx.core.view.DelayedMessageHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CameraSettingAdapter;
import adapter.CameraSettingsAdapter;
import adapter.SettingsItemListener;
import app.settings.SettingsListener;
import app.camera4.SyncLock;
import app.common2.CommonUtils;
import app.util.AppUtil;
import camera.ui.CameraSettingsChooseListener;
import com.google.common.base.MultiListener;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.CameraSettingsInfo;
import com.velronor.moudle.camera.bean.CameraSettingsItem;
import com.velronor.settings.type.CameraSettingType;
import com.calvetec.camera2.bean.TrackType;
import com.calvetec.camera2.camera.PreviewScale;
import hub.ListenerHub;
import debug.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CameraSettingView extends RelativeLayout implements SettingsListener, SettingsItemListener {

    //适配器
    public CameraSettingAdapter settingAdapter;
    /**
     * Its items field is the same list object as itemList, so changes made to itemList are what
     * this adapter shows after a notify.
     */
    public CameraSettingsAdapter itemAdapter;
    public RecyclerView typeRecycler, itemRecycler;
    //控件
    public RelativeLayout mainLayout, itemLayout;
    public TextView parameterTitle;
    public SeekBar zoomSeekBar;
    public CameraSettingsInfo currentInfo;
    /**
     * The same list object is given to settingAdapter.items, so a removal here is exactly what
     * notifyItemRemoved reports.
     */
    public ArrayList settingsInfos;//所有设置项集合列表
    /**
     * Used by applyStoredValue for preference reads; initViews uses getContext() instead.
     */
    public final Context context;
    public CameraSettingType currentType;
    public int lastIndex;
    public int lastValue;
    public RelativeLayout itemBackLayout, relayoutMain;
    public TextView itemTitle;
    public final ArrayList itemList = new ArrayList();
    public final DelayedMessageHandler handler = new DelayedMessageHandler(this, Looper.getMainLooper(), 20);

    public boolean settingsEnabled = true;
    public boolean needRemoveItems;
    /**
     * Kept so the attach and detach hooks can compare by identity with what ListenerHub currently
     * holds.
     */
    private MultiListener hubListener;


    /**
     * Runs once from each constructor; the rows appear in the declaration order of
     * CameraSettingType.values().
     */
    public void initViews() {
        inflate(getContext(), R.layout.layout_camera_settings, this);
        relayoutMain = (RelativeLayout) findViewById(R.id.relayout_main);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        TextView parameterView = (TextView) findViewById(R.id.tv_parameter_setting);
        typeRecycler = (RecyclerView) findViewById(R.id.rv_settings_type);
        RelativeLayout ptzLayout = (RelativeLayout) findViewById(R.id.layout_ptz);
        itemLayout = (RelativeLayout) findViewById(R.id.rl_item_main);
        itemTitle = (TextView) findViewById(R.id.tv_item_title);
        itemBackLayout = (RelativeLayout) findViewById(R.id.rl_item_back);
        itemRecycler = (RecyclerView) findViewById(R.id.rv_type_item);

        Context context = getContext();
        ArrayList settingsInfos = new ArrayList();
        CameraSettingType[] types = CameraSettingType.values();
        for (CameraSettingType type : types) {
            Objects.toString(type);
            synchronized (SyncLock.class) {
            }
            CameraSettingsInfo info = new CameraSettingsInfo();
            info.setType(type);
            // Status is set to 1 or 0 for rows backed by a stored boolean, -1 for rows with an
            // option list, and -2 for the zoom row, which carries a progress value instead.
            switch (type) {
                case USE_LEGACY_GESTURE:
                    info.setTitle(context.getString(R.string.HH_CameraSettings_EnableLagecyGesture));
                    // Defaults to false when nothing is stored.
                    boolean useLegacyGesture = AppUtil.getBooleanPref(context, "USE_LEGACY_GESTURE", false);
                    info.setStatus(useLegacyGesture ? 1 : 0);
                    info.setEnabled(true);
                    info.setItems(new ArrayList());
                    break;

                case GRID_TYPE:   //网格线
                    info.setTitle(context.getResources().getString(R.string.gide_line));
                    info.setStatus(-1);
                    ArrayList items = new ArrayList();
                    items.add(new CameraSettingsItem(context.getString(R.string.cross_no)));
                    items.add(new CameraSettingsItem(context.getString(R.string.cross)));
                    items.add(new CameraSettingsItem(context.getString(R.string.cross_wire)));
                    items.add(new CameraSettingsItem(context.getString(R.string.gide_line)));
                    // The grid index is read from "velronor_joy" and defaults to 0. Only an index
                    // below 4 marks an item checked, but selectedIndex below takes the stored
                    // value without that check.
                    int gridIndex = context.getSharedPreferences("velronor_joy", 0).getInt("GRID_TYPE_INDEX", 0);
                    // Only this upper bound is checked before an item is marked.
                    if (gridIndex < items.size()) {
                        CameraSettingsItem item = (CameraSettingsItem) items.get(gridIndex);
                        item.setCheck(true);
                        items.set(gridIndex, item);
                    }
                    info.setItems(items);
                    info.setSelectedIndex(context.getSharedPreferences("velronor_joy", 0).getInt("GRID_TYPE_INDEX", 0));
                    break;

                case VIDEO_RESOLUTION://视频分辨率
                    info.setTitle(context.getResources().getString(R.string.video_resolution));
                    info.setSelectedIndex(1);
                    info.setStatus(-1);
                    info.setEnabled(true);
                    info.setItems(new ArrayList());
                    break;
                // Order matters: PHOTO_SIZE_INDEX in applyStoredValue indexes this list, so a
                // stored 2 selects "4:3". No item is checked here; applyStoredValue marks one
                // later.
                case PHOTO_SIZE: //照片比例
                    info.setTitle(context.getResources().getString(R.string.photo_size));
                    info.setSelectedIndex(0);
                    info.setStatus(-1);
                    info.setEnabled(true);
                    ArrayList sections = new ArrayList();
                    sections.add(new CameraSettingsItem(PreviewScale.FULL, context.getString(R.string.general)));
                    sections.add(new CameraSettingsItem(PreviewScale.SCALE_11, "1:1"));
                    sections.add(new CameraSettingsItem(PreviewScale.SCALE_43, "4:3"));
                    sections.add(new CameraSettingsItem(PreviewScale.SCALE_32, "3:2"));
                    sections.add(new CameraSettingsItem(PreviewScale.SCALE_169, "16:9"));
                    info.setItems(sections);
                    break;
                case AUTO_CENTER_CAPTURE://自动拍照
                    info.setTitle(context.getString(R.string.auto_trigger_photo));
                    info.setEnabled(true);
                    info.setItems(new ArrayList());
                    // Unlike the other toggles, this one defaults to true when nothing is stored.
                    boolean value = AppUtil.getBooleanPref(context, "AUTO_CENTER_CAPTURE_INDEX", true);
                    info.setStatus(value ? 1 : 0);
                    break;
                // A stored PHOTO_TIMER_INDEX of 1 later checks "3S" through applyStoredValue; here
                // nothing is checked.
                case PHOTO_TIMER: //拍照定时器
                    info.setTitle(context.getResources().getString(R.string.camera_timer));
                    info.setSelectedIndex(0);
                    info.setStatus(-1);
                    ArrayList items2 = new ArrayList();
                    items2.add(new CameraSettingsItem(PreviewScale.FULL, context.getString(R.string.closed)));
                    items2.add(new CameraSettingsItem("3S"));
                    items2.add(new CameraSettingsItem("5S"));
                    info.setItems(items2);
                    break;
                case PROFESS_MODE://专业模式
                    info.setTitle(context.getResources().getString(R.string.professional_model));
                    info.setItems(new ArrayList());
                    info.setStatus(0);
                    // The only row built as disabled.
                    info.setEnabled(false);
                    info.setSelectedIndex(0);
                    break;

                // The three types share one case; the title and stored key are chosen by type
                // inside it.
                case MIRROR_SELFIE://镜像
                case RECORD_COMPATIBILITY://录像兼容模式
                case SW_COMPATIBILITY://慢动作兼容模式
                    info.setEnabled(true);
                    info.setItems(new ArrayList());
                    if (type == CameraSettingType.MIRROR_SELFIE) {//镜像
                        info.setTitle(context.getString(R.string.mirror_selfie));
                        info.setStatus(AppUtil.getBooleanPref(context, "KEY_MIRROR_SELFIE", true) ? 1 : 0);
                    } else if (type == CameraSettingType.USE_LEGACY_GESTURE) {
                        info.setTitle(context.getString(R.string.HH_CameraSettings_EnableLagecyGesture));
                        info.setStatus(AppUtil.getBooleanPref(context, "USE_LEGACY_GESTURE", false) ? 1 : 0);
                    } else if (type == CameraSettingType.RECORD_COMPATIBILITY) {//录像兼容模式
                        info.setTitle(context.getString(R.string.record_compatibility));
                        info.setStatus(AppUtil.getBooleanPref(context, "KEY_RECORD_COMPATIBILITY", false) ? 1 : 0);
                    } else {//慢动作兼容模式
                        info.setTitle(context.getString(R.string.slow_motion_compatibility));
                        info.setStatus(AppUtil.getBooleanPref(context, "KEY_SLOW_MOTION_COMPATIBILITY2", false) ? 1 : 0);
                    }
                    break;
                case CHOOSE_LENS://镜头选择
                    info.setTitle(context.getResources().getString(R.string.lens_selection));
                    info.setSelectedIndex(0);
                    info.setStatus(-1);
                    info.setEnabled(true);
                    break;
                case GESTURE_TYPE://手势功能
                    info.setTitle(context.getString(R.string.track_gesture_control));
                    info.setStatus(-1);
                    info.setEnabled(true);
                    ArrayList items3 = new ArrayList();
                    items3.add(new CameraSettingsItem(TrackType.TRACK_AND_CAPTURE, context.getString(R.string.track_type_follow_and_shoot)));
                    items3.add(new CameraSettingsItem(TrackType.CAPTURE_ONLY, context.getString(R.string.track_type_shoot_only)));
                    items3.add(new CameraSettingsItem(TrackType.TRACK_ONLY, context.getString(R.string.track_type_follow_only)));
                    // Indexes the three track types in order, so a stored 1 checks CAPTURE_ONLY.
                    int trackType = context.getSharedPreferences("velronor_joy", 0).getInt("KEY_GESTURE_TYPE", 0);
                    if (trackType < items3.size()) {
                        CameraSettingsItem item2 = (CameraSettingsItem) items3.get(trackType);
                        item2.setCheck(true);
                        items3.set(trackType, item2);
                    }
                    info.setItems(items3);
                    info.setSelectedIndex(context.getSharedPreferences("velronor_joy", 0).getInt("KEY_GESTURE_TYPE", 0));
                    break;
                case SPEED_ZOOM://相机变焦
                    info.setTitle(context.getResources().getString(R.string.zoom_speed));
                    info.setStatus(-2);
                    info.setItems(new ArrayList());
                    // Progress comes from ZOOM_PROGRESS, 50 when unset, with no range check.
                    info.setProgress(context.getSharedPreferences("velronor_joy", 0).getInt("ZOOM_PROGRESS", 50));
                    info.setSelectedIndex(0);
                    break;
                // Types without a case still get a row, with only the type set.
                default:
                    break;
            }
            settingsInfos.add(info);
        }
        // Copies the collected rows into the field, and that copy is the list the adapter and the
        // lookups below share.
        this.settingsInfos = new ArrayList(settingsInfos);
        CameraSettingAdapter settingAdapter = new CameraSettingAdapter();
        ArrayList arrayList = new ArrayList();
        settingAdapter.items = this.settingsInfos;
        settingAdapter.settingView = this;
        this.settingAdapter = settingAdapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeRecycler.setLayoutManager(linearLayoutManager);
        typeRecycler.setAdapter(settingAdapter);

        CameraSettingsAdapter itemAdapter = new CameraSettingsAdapter();
        ArrayList arrayList1 = new ArrayList();
        // itemList is final and shared by reference, so the adapter stays bound to it for the life
        // of this view.
        itemAdapter.items = itemList;
        itemAdapter.listener = this;
        this.itemAdapter = itemAdapter;
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        itemRecycler.setLayoutManager(linearLayoutManager1);
        itemRecycler.setAdapter(itemAdapter);
        hubListener = new MultiListener(this, 8);
        // Overwrites whatever listener ListenerHub held before.
        ListenerHub.getInstance().listener = hubListener;
        itemBackLayout.setOnClickListener(new SharedClickListener(this, 7));

        // Makes the main container a square of the shorter screen side, so a 1080 by 2340 screen
        // gives 1080 by 1080.
        int minSide = CommonUtils.getMinScreenSide(getContext());
        ViewGroup.LayoutParams params = relayoutMain.getLayoutParams();
        params.width = minSide;
        params.height = minSide;
        relayoutMain.setLayoutParams(params);
    }

    public void setCameraSettingsChooseListener(CameraSettingsChooseListener cameraSettingsChooseListener) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reinstalls the listener only when the slot is empty, so a listener set in the meantime
        // by another view is not replaced.
        if (hubListener != null && ListenerHub.getInstance().listener == null) {
            ListenerHub.getInstance().listener = hubListener;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the slot only if it still holds this view's listener, leaving any listener
        // installed later in place.
        if (hubListener != null && ListenerHub.getInstance().listener == hubListener) {
            ListenerHub.getInstance().listener = null;
        }
        super.onDetachedFromWindow();
    }


    public CameraSettingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CameraSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CameraSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Rejects null lists and out-of-range indices; for example, index 3 on a list of size 3 gives
     * false.
     */
    public static boolean isValidIndex(int index, List list) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * Scans the whole list and keeps the last match, or returns -1 when the type is absent.
     */
    public int indexOfType(CameraSettingType type) {
        int typeIndex = -1;
        for (int i = 0; i < settingsInfos.size(); i++) {
            CameraSettingsInfo settingsInfo = (CameraSettingsInfo) settingsInfos.get(i);
            if (settingsInfo.getType() == type) {
                typeIndex = i;
            }
        }
        return typeIndex;
    }

    /**
     * Drops the row of this type, if present, and tells the list adapter.
     */
    public void removeCameraSettingsItem(CameraSettingType type) {
        // A removal shifts later rows down by one; indexOfType recomputes positions on every call,
        // so positions should not be cached across removals.
        int typeIndex = indexOfType(type);
        if (isValidIndex(typeIndex, settingsInfos)) {
            settingsInfos.remove(typeIndex);
            settingAdapter.notifyItemRemoved(typeIndex);
        }
    }

    /**
     * Acts only on PHOTO_TIMER, GRID_TYPE, SPEED_ZOOM and PHOTO_SIZE; any other type, or a type
     * already removed, returns with nothing changed.
     */
    public void applyStoredValue(CameraSettingType type) {
        int typeIndex = indexOfType(type);
        if (typeIndex == -1 || settingsInfos.size() <= 0) {
            return;
        }
        if (type == CameraSettingType.PHOTO_TIMER) {
            // Argument order is context, default, key; an unset key gives index 0.
            int intPref = AppUtil.getIntPref(context, 0, "PHOTO_TIMER_INDEX");
            if (isValidIndex(typeIndex, settingsInfos)) {
                // The stored index must fall inside this row's items. Otherwise the check and the
                // selection stay as they were, but the row is still enabled and the list
                // refreshed. Items already checked are not cleared.
                if (isValidIndex(intPref, ((CameraSettingsInfo) settingsInfos.get(typeIndex)).getItems())) {
                    ((CameraSettingsItem) ((CameraSettingsInfo) settingsInfos.get(typeIndex)).getItems().get(intPref)).setCheck(true);
                    ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setSelectedIndex(intPref);
                }
                ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setEnabled(true);
                // Refreshes the whole list rather than the single row.
                settingAdapter.notifyDataSetChanged();
            }

        } else if (type == CameraSettingType.GRID_TYPE) {
            // Same flow as PHOTO_TIMER; the key is read through AppUtil, while initViews reads
            // GRID_TYPE_INDEX from the "velronor_joy" preferences.
            int intPref = AppUtil.getIntPref(context, 0, "GRID_TYPE_INDEX");
            if (isValidIndex(typeIndex, settingsInfos)) {
                if (isValidIndex(intPref, ((CameraSettingsInfo) settingsInfos.get(typeIndex)).getItems())) {
                    ((CameraSettingsItem) ((CameraSettingsInfo) settingsInfos.get(typeIndex)).getItems().get(intPref)).setCheck(true);
                    ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setSelectedIndex(intPref);
                }
                ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setEnabled(true);
                settingAdapter.notifyDataSetChanged();
            }

        } else if (type == CameraSettingType.SPEED_ZOOM) {
            // The stored value is a progress, not an item index, so it is not checked against
            // items. A stored 75 sets progress 75 and selectedIndex 75.
            int intPref = AppUtil.getIntPref(context, 50, "ZOOM_PROGRESS");
            DebugLog.log();
            if (isValidIndex(typeIndex, settingsInfos)) {
                ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setProgress(intPref);
                ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setSelectedIndex(intPref);
                ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setEnabled(true);
                ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setStatus(-2);
                settingAdapter.notifyDataSetChanged();
            }
        } else if (type == CameraSettingType.PHOTO_SIZE) {
            // Uses the PreviewScale order from initViews: a stored 4 checks "16:9", while 5 or
            // above fails the bounds check and leaves the selection alone.
            int intPref = AppUtil.getIntPref(context, 0, "PHOTO_SIZE_INDEX");
            DebugLog.log();
            if (isValidIndex(typeIndex, settingsInfos)) {
                if (isValidIndex(intPref, ((CameraSettingsInfo) settingsInfos.get(typeIndex)).getItems())) {
                    ((CameraSettingsItem) ((CameraSettingsInfo) settingsInfos.get(typeIndex)).getItems().get(intPref)).setCheck(true);
                    ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setSelectedIndex(intPref);
                }
                ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setEnabled(true);
                ((CameraSettingsInfo) settingsInfos.get(typeIndex)).setStatus(-1);
                settingAdapter.notifyDataSetChanged();
            }
        }
    }


}
