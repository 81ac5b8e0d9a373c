/*
 * A vertical icon menu beside the camera preview. Its rows are LeftViewBean items in one list that
 * LeftViewAdapter renders. init builds that list, fills it with the default menu and attaches the
 * adapter. changePattern and refreshMenu then swap in the default, capture, panorama or help menu,
 * and each builder records which menu it built in menuState so a rebuild only happens when the
 * state differs. Other methods find a row by its type number and change its icons or selected
 * flag, notifying the adapter for that row alone. showCaptureMenu reads workState without a null
 * check, so setWorkState must run before a PICTURE pattern is shown.
 */
package com.velronor.moudle.camera.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;
import com.calvetec.camera2.bean.CustomSize;
import com.calvetec.camera2.bean.PanoramaType;
import com.calvetec.camera2.camera.CountDownDuration;
import com.calvetec.camera2.camera.FlashMode;
import com.calvetec.camera2.camera.PreviewScale;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.util.AppUtil;
import app.camera4.SyncLock;
import camera.model.CameraSettings;

import java.util.ArrayList;
import java.util.Objects;

public class CameraLeftView extends RelativeLayout {
    /**
     * Starting value of selectedIndex.
     */
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LeftViewAdapter adapter;
    /**
     * Holds the rows shared with the adapter. Menus are swapped by clearing and refilling this
     * same list in place, never by assigning a new list, so the adapter created in init keeps
     * rendering the current rows.
     */
    public ArrayList<LeftViewBean> items;
    public int selectedIndex = DEFAULT_INDEX;
    public CameraViewMarkerC listener;
    /**
     * Starts as VIDEO, which matches the default menu and state 0 that init builds.
     */
    public PatternType patternType = PatternType.VIDEO;
    public final AnimatorSet animatorSet = new AnimatorSet();
    /**
     * When false, showFlashMenu offers only the flash-off row.
     */
    public boolean supportFlash;
    /**
     * Which menu the list holds: 0 is the default menu from initMenuItems, 1 capture, 2 help, 3
     * flash and 5 panorama. isInSettingsMenu also counts 4 and 6. refreshMenu compares this value
     * with the target menu to decide whether to rebuild.
     */
    public int menuState = 0;
    /** Angle the menu icons are turned to; the orientation listener sets it with the icons. */
    public int iconRotation;
    /** A view outside the menu list that turns with the menu icons; null when there is none. */
    public View rotationState;
    /**
     * Copy of the work state's countdown, taken each time showCaptureMenu builds the capture menu.
     */
    public CountDownDuration countDownDuration;
    public CameraSettings workState;

    /**
     * Each constructor delegates to init, so all three end with the default menu attached to the
     * list.
     */
    public CameraLeftView(Context context) {
        super(context);
        init(context);
    }

    public CameraLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The 10, 5 and 3 second durations have their own icons; any other value, null included, gets
     * the generic countdown icon. isActive picks the highlighted version.
     */
    public static Integer getCountDownIcon(CountDownDuration duration, boolean isActive) {
        if (duration == CountDownDuration.SEC_10) {
            return isActive ? R.drawable.ic_countdown_10s_hl_36 : R.drawable.ic_countdown_10s_36;
        } else if (duration == CountDownDuration.SEC_5) {
            return isActive ? R.drawable.ic_countdown_5s_hl_36 : R.drawable.ic_countdown_5s_36;
        } else if (duration == CountDownDuration.SEC_3) {
            return isActive ? R.drawable.ic_countdown_3s_hl_36 : R.drawable.ic_countdown_3s_36;
        } else {
            return isActive ? R.drawable.ic_countdown_hl_36 : R.drawable.ic_countdown_36;
        }
    }

    /**
     * An unmatched scale, null included, gets the full icon whatever isActive is, so that case has
     * no highlighted version.
     */
    public static Integer getPreviewScaleIcon(PreviewScale previewScale, boolean isActive) {
        if (previewScale == PreviewScale.SCALE_11) {
            return isActive ? R.drawable.ic_photo_scale_11_hl_36 : R.drawable.ic_photo_scale_11_36;
        } else if (previewScale == PreviewScale.SCALE_32) {
            return isActive ? R.drawable.ic_photo_scale_32_hl_36 : R.drawable.ic_photo_scale_32_36;
        } else if (previewScale == PreviewScale.SCALE_43) {
            return isActive ? R.drawable.ic_photo_scale_43_hl_36 : R.drawable.ic_photo_scale_43_36;
        } else if (previewScale == PreviewScale.SCALE_169) {
            return isActive ? R.drawable.ic_photo_scale_169_hl_36 : R.drawable.ic_photo_scale_169_36;
        } else {
            return R.drawable.ic_photo_scale_full_36;
        }
    }

    /**
     * Builds five rows in this order: home (type 0), AUTO (5), resolution (2) starting on the 1080
     * at 30 fps icon, tracking (10) and settings (3). It does not notify the adapter: during init
     * the adapter does not exist yet, and refreshMenu notifies on its own.
     */
    public final void initMenuItems() {
        ArrayList<LeftViewBean> tempList = new ArrayList<>();
        tempList.add(new LeftViewBean(0, R.drawable.ic_home_new_36));
        tempList.add(new LeftViewBean(5, R.drawable.ic_pro_mode_auto_36, R.drawable.ic_pro_mode_auto_hl_36, false)); //AUTO
        tempList.add(new LeftViewBean(2, R.drawable.ic_1080_30_36, R.drawable.ic_resolution_activate_36, false));
        // During init workState is still null, so getTrackIcon returns the plain track icon for
        // both the normal and the active image.
        tempList.add(new LeftViewBean(10, getTrackIcon(false), getTrackIcon(true), false));
        tempList.add(new LeftViewBean(3, R.drawable.ic_settings_36));
        items.clear();
        items.addAll(tempList);
        menuState = 0;
    }

    /**
     * Returns the on-screen view of the first row with this type. It returns null when no row has
     * the type or when the layout manager has no view laid out at that position.
     */
    public final View findItemView(int itemType) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == itemType) {
                return layoutManager.findViewByPosition(i);
            }
        }
        return null;
    }

    /**
     * With no work state, both states use the plain track icon. Object tracking wins over face tracking, so when
     * both are enabled the object icon is used.
     */
    public final Integer getTrackIcon(boolean isActive) {
        if (workState == null) {
            return R.drawable.ic_tracks_36;
        }
        if (workState.faceDetectEnabled || workState.objectTrackEnabled) {
            if (workState.objectTrackEnabled) {
                return isActive ? R.drawable.ic_track_object_hl_36 : R.drawable.ic_track_object_36;
            } else {
                return isActive ? R.drawable.ic_track_face_hl_36 : R.drawable.ic_track_face_36;
            }
        } else {
            return isActive ? R.drawable.ic_tracks_hl_36 : R.drawable.ic_tracks_36;
        }
    }

    /**
     * The rows are filled before the adapter is created, so the adapter's first bind already sees
     * the default menu.
     */
    public final void init(Context context) {
        View.inflate(context, R.layout.layout_camera_left_view, this);
        View vHeader = findViewById(R.id.lclv_v_header);
        recyclerView = findViewById(R.id.lclv_rv);
        AudioDisplayUtils.getInstance().adjustNotchView(context, vHeader);
        items = new ArrayList<>();
        initMenuItems();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        synchronized (SyncLock.class) {
        }
        adapter = new LeftViewAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    public final boolean isInSettingsMenu() {
        // State 3 is the flash menu from showFlashMenu. State 4 is the one in which
        // updateTrackingIcons sets selection on types 11 to 14.
        return menuState == 4 || menuState == 6 || menuState == 3;
    }

    /**
     * Rebuilds only when the target state differs from the current one. For example, going from
     * VIDEO to PICTURE while in state 0 calls showCaptureMenu, which sets state 1; since 0 differs
     * from 1, the adapter is notified once. MOMENT keeps the current rows. Patterns that are
     * neither normal, PANORAMA nor MOMENT get the help menu.
     */
    public final void refreshMenu() {
        int oldState = menuState;
        if (patternType.isNormalPattern()) {
            // This path reaches showCaptureMenu, which needs workState to be set already.
            if (patternType == PatternType.PICTURE) {
                if (oldState != 1) {
                    showCaptureMenu();
                }
            } else {
                if (oldState != 0) {
                    initMenuItems();
                }
            }
        } else if (patternType == PatternType.PANORAMA) {
            if (oldState != 5) {
                ArrayList<LeftViewBean> tempList = new ArrayList<>();
                tempList.add(new LeftViewBean(0, R.drawable.ic_home_new_36));
                tempList.add(new LeftViewBean(5, R.drawable.ic_pro_mode_auto_36, R.drawable.ic_pro_mode_auto_hl_36, false)); //AUTO

                int drawable;
                PanoramaType panoramaType = getCachePanoramaType();
                // Any type without a case of its own shares the 3x3 icon.
                switch (panoramaType) {
                    case GRID_3X3:
                    default:
                        drawable = R.drawable.ic_pano_3x3_36;
                        break;
                    case A180:
                        drawable = R.drawable.ic_pano_180_36;
                        break;
                    case A240:
                        drawable = R.drawable.ic_pano_240_36;
                        break;
                    case A360:
                        drawable = R.drawable.ic_pano_360_36;
                        break;
                    case MAGIC_CLONE:
                        drawable = R.drawable.ic_pano_clone_36;
                        break;
                }
                // The panorama row is type 30 and shows the icon of the cached panorama type.
                tempList.add(new LeftViewBean(30, drawable));
                tempList.add(new LeftViewBean(3, R.drawable.ic_settings_36));
                items.clear();
                items.addAll(tempList);
                menuState = 5;
            }
        } else if (patternType == PatternType.MOMENT) {
            // the moment pattern keeps the current menu
        } else {
            if (oldState != 2) {
                showHelpMenu();
            }
        }
        // Only a change of state triggers the full redraw, so a repeated call with the same
        // pattern and state redraws nothing.
        if (oldState != menuState) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the saved KEY_PANORAMA_TYPE only while the BLE server is connected and either the
     * device settings are connected with device type 0x51 or the model is an MT2; otherwise it
     * uses 36. Values 1 to 4 map to GRID_3X3, A180, A240 and A360. Any other value, 36 included,
     * gives MAGIC_CLONE.
     */
    public PanoramaType getCachePanoramaType() {
        int panoramaValue;
        BleServerManager server = BleServerHolder.server;
        // Pro is the PR04 gimbal (type 0x51), Nano2 the MT2 (type 0x52).
        if (server.isConnected() && ((server.settings.isConnected() && server.settings.deviceType == 0x51) || server.settings.isModelIMT2())) {
            panoramaValue = AppUtil.getIntPref(getContext(), 32, "KEY_PANORAMA_TYPE");
        } else {
            panoramaValue = 36;
        }
        PanoramaType panoramaType;
        switch (panoramaValue) {
            case 1:
                panoramaType = PanoramaType.GRID_3X3;
                break;
            case 2:
                panoramaType = PanoramaType.A180;
                break;
            case 3:
                panoramaType = PanoramaType.A240;
                break;
            case 4:
                panoramaType = PanoramaType.A360;
                break;
            default:
                panoramaType = PanoramaType.MAGIC_CLONE;
                break;
        }
        return panoramaType;
    }

    /**
     * Rows of types 21 to 24 carry the flash off, on, auto and light icons, and without flash
     * support only the off row is added. Unlike the other menu builders, this one sets its state
     * and notifies the adapter itself.
     */
    public final void showFlashMenu() {
        ArrayList<LeftViewBean> tempList = new ArrayList<>();
        tempList.add(new LeftViewBean(21, R.mipmap.ic_camera_flash_off));
        if (supportFlash) {
            tempList.add(new LeftViewBean(22, R.mipmap.ic_camera_flash_on));
            tempList.add(new LeftViewBean(23, R.mipmap.ic_camera_flash_auto));
            tempList.add(new LeftViewBean(24, R.mipmap.ic_camera_flash_light));
        }
        items.clear();
        items.addAll(tempList);
        menuState = 3;
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the normal icon of the first type 20 row only. A null or unmatched mode changes
     * nothing, and so does a list with no type 20 row; in both cases no notify is sent.
     */
    public final void updateFlashIcon(FlashMode flashMode) {
        Integer newIcon = null;
        if (flashMode == FlashMode.ON) {
            newIcon = R.drawable.ic_flash_on_36;
        } else if (flashMode == FlashMode.OFF) {
            newIcon = R.drawable.ic_flash_off_36;
        } else if (flashMode == FlashMode.AUTO) {
            newIcon = R.drawable.ic_flash_auto_36;
        } else if (flashMode == FlashMode.LIGHT) {
            newIcon = R.drawable.ic_flash_light_36;
        }
        if (newIcon != null) {
            // Find and update the flash item in the current items
            for (int i = 0; i < items.size(); i++) {
                LeftViewBean item = items.get(i);
                if (item.type == 20) {
                    item.imageNormal = newIcon;
                    items.set(i, item);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Type 4 is the help row from showHelpMenu. When the flag already matches, the method returns
     * before notifying, so no redraw happens.
     */
    public final void setHelpHighlight(boolean highlighted) {
        for (int i = 0; i < items.size(); i++) {
            LeftViewBean item = items.get(i);
            if (item.type == 4) {
                if (item.isSelected == highlighted) {
                    return; // No need to update if the state hasn't changed
                }
                item.isSelected = highlighted;
                items.set(i, item);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * If either icon is null, nothing changes; updateResolutionIcon relies on this to keep the
     * current icons for size and fps pairs it does not list.
     */
    public final void updateItemIcons(int itemType, Integer newNormalIcon, Integer newActiveIcon) {
        if (newNormalIcon == null || newActiveIcon == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            LeftViewBean item = items.get(i);
            if (item.type == itemType) {
                item.imageNormal = newNormalIcon;
                item.imageSelected = newActiveIcon;
                items.set(i, item);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Back arrow (type 0), AUTO and help (type 4). The adapter is not notified here; refreshMenu
     * does that after the state changes.
     */
    public final void showHelpMenu() {
        ArrayList<LeftViewBean> tempList = new ArrayList<>();
        tempList.add(new LeftViewBean(0, R.drawable.ic_arrow_left_36));
        tempList.add(new LeftViewBean(5, R.drawable.ic_pro_mode_auto_36, R.drawable.ic_pro_mode_auto_hl_36, false)); //AUTO
        tempList.add(new LeftViewBean(4, R.drawable.ic_help_circle_border_36, R.drawable.ic_help_circle_border_hl_36, false));
        items.clear();
        items.addAll(tempList);
        menuState = 2;
    }

    /** The resolution item (type 2) shows whether the size and fps panel is open. */
    public final void setScreenPhoneSelected(boolean selected) {
        setItemSelected(2, selected);
    }

    /**
     * Acts on the first row of the type and skips the notify when the flag is already equal. No
     * row of that type means nothing happens.
     */
    public final void setItemSelected(int itemType, boolean selected) {
        for (int i = 0; i < items.size(); i++) {
            LeftViewBean item = items.get(i);
            if (item.type == itemType) {
                if (item.isSelected == selected) {
                    return; // No need to update if the state hasn't changed
                }
                item.isSelected = selected;
                items.set(i, item);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Picks the icon from exact width, height and upper fps. For example, 1920x1080 at 60 fps
     * gives the 1080 at 60 icon. A 3840x2160 size at 50 fps, or any unlisted size, leaves iconRes
     * null, so the row keeps its current icons. The active icon is the same shared resolution icon
     * for every size.
     */
    public final void updateResolutionIcon(CustomSize size) {
        Integer iconRes = null;
        int sizeWidth = size.getWidth();
        int sizeHeight = size.getHeight();
        int fps = size.getUpperFps();
        // resolution_fps
        if (sizeWidth == 3840 && sizeHeight == 2160) {
            if (fps == 60) {
                iconRes = R.drawable.ic_4k_60_36;
            } else if (fps == 30) {
                iconRes = R.drawable.ic_4k_30_36;
            } else if (fps == 25) {
                iconRes = R.drawable.ic_4k_25_36;
            } else if (fps == 24) {
                iconRes = R.drawable.ic_4k_24_36;
            }
        } else if (sizeWidth == 1920 && sizeHeight == 1080) {
            if (fps == 240) {
                iconRes = R.drawable.ic_1080_240_36;
            } else if (fps == 120) {
                iconRes = R.drawable.ic_1080_120_36;
            } else if (fps == 60) {
                iconRes = R.drawable.ic_1080_60_36;
            } else if (fps == 30) {
                iconRes = R.drawable.ic_1080_30_36;
            } else if (fps == 25) {
                iconRes = R.drawable.ic_1080_25_36;
            } else if (fps == 24) {
                iconRes = R.drawable.ic_1080_24_36;
            }
        } else if (sizeWidth == 1280 && sizeHeight == 720) {
            if (fps == 240) {
                iconRes = R.drawable.ic_720_240_36;
            } else if (fps == 120) {
                iconRes = R.drawable.ic_720_120_36;
            } else if (fps == 60) {
                iconRes = R.drawable.ic_720_60_36;
            } else if (fps == 30) {
                iconRes = R.drawable.ic_720_30_36;
            } else if (fps == 25) {
                iconRes = R.drawable.ic_720_25_36;
            } else if (fps == 24) {
                iconRes = R.drawable.ic_720_24_36;
            }
        }
        // resolution_fps
        updateItemIcons(2, iconRes, R.drawable.ic_resolution_activate_36);
    }

    /**
     * Reads countdownDuration from workState with no null check. Builds home, AUTO, countdown
     * (type 7), tracking (type 10) and settings rows and sets state 1. The caller notifies the
     * adapter.
     */
    public final void showCaptureMenu() {
        countDownDuration = workState.countdownDuration;
        ArrayList<LeftViewBean> tempList = new ArrayList<>();
        tempList.add(new LeftViewBean(0, R.drawable.ic_home_new_36));
        tempList.add(new LeftViewBean(5, R.drawable.ic_pro_mode_auto_36, R.drawable.ic_pro_mode_auto_hl_36, false)); //AUTO
        tempList.add(new LeftViewBean(7, getCountDownIcon(countDownDuration, false), getCountDownIcon(countDownDuration, true), false));
        tempList.add(new LeftViewBean(10, getTrackIcon(false), getTrackIcon(true), false));

        tempList.add(new LeftViewBean(3, R.drawable.ic_settings_36));
        items.clear();
        items.addAll(tempList);
        menuState = 1;
    }

    /**
     * In state 4 this sets selection on types 11 to 14 and redraws the whole range. Otherwise only
     * the icon of the type 10 item changes: panorama wins, then object tracking, then face tracking.
     */
    public final void updateTrackingIcons(CameraSettings settings) {
        if (menuState == 4) {
            for (LeftViewBean item : items) {
                switch (item.type) {
                    case 11:
                        item.isSelected = settings.faceDetectEnabled;
                        break;
                    case 12:
                        item.isSelected = settings.objectTrackEnabled;
                        break;
                    case 13:
                        // Type 13 is selected only when neither face nor object tracking is on.
                        item.isSelected = !settings.objectTrackEnabled && !settings.faceDetectEnabled;
                        break;
                    case 14:
                        item.isSelected = settings.panoramaEnabled;
                        break;
                }
            }
            // In this state the rows keep their icons, and only the selected flags change; a range
            // notify over every row redraws them all at once.
            adapter.notifyItemRangeChanged(0, items.size());
        } else {
            Integer newIcon;
            // Panorama wins over both tracking flags. For example, panorama and face tracking on
            // together give the human highlight icon, and all three off give the plain track icon.
            // Only imageNormal is replaced, so the row's selected icon stays as it was built.
            if (settings.faceDetectEnabled || settings.objectTrackEnabled || settings.panoramaEnabled) {
                if (settings.panoramaEnabled) {
                    newIcon = R.drawable.ic_track_human_hl_36;
                } else {
                    newIcon = settings.objectTrackEnabled ? R.drawable.ic_track_object_hl_36 : R.drawable.ic_track_face_hl_36;
                }
            } else {
                newIcon = R.drawable.ic_tracks_36;
            }
            if (newIcon != null) {
                // Find and update the track item in the current items
                for (int i = 0; i < items.size(); i++) {
                    LeftViewBean item = items.get(i);
                    if (item.type == 10) {
                        item.imageNormal = newIcon;
                        items.set(i, item);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The same pattern is ignored, so a repeated call neither stores anything nor runs
     * refreshMenu.
     */
    public final void changePattern(PatternType newPattern) {
        Objects.toString(newPattern);
        synchronized (SyncLock.class) {
        }
        if (patternType != newPattern) {
            this.patternType = newPattern;
            refreshMenu();
        }
    }

    public void setPictureScale(PreviewScale previewScale) {
    }

    /**
     * Setting the state does not refresh the menu. Icons taken from workState are read again only
     * when a default or capture menu is rebuilt, or when updateTrackingIcons runs.
     */
    public void setWorkState(CameraSettings workState) {
        this.workState = workState;
    }

    public void setSupportFlash(boolean value) {
        this.supportFlash = value;
    }

    public void setFlashMode(FlashMode flashMode) {
    }

    public void setListener(CameraViewMarkerC listener) {
        this.listener = listener;
    }
}
