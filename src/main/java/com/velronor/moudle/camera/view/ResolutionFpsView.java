/*
 * Shows two grids, one of camera resolutions and one of frame rates, and keeps their selected and
 * checked flags in step with a chosen size. Each adapter is handed a list field owned by this
 * view, so every change edits that list in place and then calls notifyDataSetChanged.
 * setCurCustomSize marks the resolution matching a size and loads the fps list kept for its
 * height. selectResolution and selectFps change the selection afterwards. The three per-height fps
 * lists must be filled by callers before these methods run, since nothing shown here adds to them.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.SharedClickListener;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FpsAdapter;
import adapter.ResolutionAdapter;
import adapter.ResolutionViewCallback;
import adapter.SelectionListener;
import app.camera.GridSpacingDecoration;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.FpsInfo;
import com.velronor.moudle.camera.bean.ResolutionInfo;
import com.calvetec.camera2.bean.CustomSize;
import com.calvetec.camera2.impl.CameraListener;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResolutionFpsView extends RelativeLayout implements SelectionListener, ResolutionViewCallback {
    public static final int DEFAULT_INDEX = 0;

    public RelativeLayout itemScreenPhoneLayout;
    public RecyclerView   screenPhoneList;
    public RecyclerView   screenFrameList;
    public FpsAdapter fpsAdapter;
    public ResolutionAdapter resolutionAdapter;
    public CameraListener    screenPhoneLayoutListener;

    public final Context     context;

    /**
     * The adapters read these lists directly, so the fields stay final and the lists are only
     * cleared and refilled. displayedFpsList holds the same FpsInfo objects as one of the height
     * lists, so checked flags set through it persist in that list.
     */
    public final ArrayList<FpsInfo>        displayedFpsList = new ArrayList<>();  // 当前显示在界面上的fps列表
    public final ArrayList<ResolutionInfo> resolutionList   = new ArrayList<>();
    public final ArrayList<FpsInfo>        fpsList720       = new ArrayList<>();
    public final ArrayList<FpsInfo>        fpsList1080      = new ArrayList<>();
    public final ArrayList<FpsInfo>        fpsList2160      = new ArrayList<>();

    public FpsInfo selectedFpsInfo = null;
    public ResolutionInfo selectedResolutionInfo = null;
    public int selectedResolutionIndex = DEFAULT_INDEX;
    /** The fps value last tapped in the fps grid; 0 until one is tapped. */
    public int selectionMode;

    public ResolutionFpsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ResolutionFpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ResolutionFpsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    public CameraListener getScreenPhoneLayoutListener() {
        return screenPhoneLayoutListener;
    }

    public void setScreenPhoneLayoutListener(CameraListener screenPhoneLayoutListener) {
        this.screenPhoneLayoutListener = screenPhoneLayoutListener;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Called from every constructor. It inflates with this view as root so the findViewById calls
     * resolve, and it must run before any select method because the adapters are null until then.
     */
    public final void initView() {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.layout_screen_phone, this);

        RelativeLayout mainLayout     =  findViewById(R.id.rl_main);
        TextView       screenPhone    = findViewById(R.id.tv_screen_phone);
        screenPhoneList  = findViewById(R.id.rv_screen_phone);
        TextView       screenFrame    = findViewById(R.id.tv_screen_frame);
        screenFrameList          = findViewById(R.id.rv_screen_frame);
        RelativeLayout layoutScreenPhone = findViewById(R.id.layout_screen_phone);
        RelativeLayout layoutPattern = findViewById(R.id.layout_pattern_screen_phone);
        itemScreenPhoneLayout = findViewById(R.id.layout_item_screen_phone);

        AudioDisplayUtils.getInstance();
        AudioDisplayUtils.getDisplayHeight(context);

        // A tap on the item layout is handled by the SharedClickListener callback with code 11.
        itemScreenPhoneLayout.setOnClickListener(new SharedClickListener(this, 11));


        // Both grids use the same spacing taken from dp_8. Each adapter receives the list object
        // itself, not a copy.
        fpsAdapter = new FpsAdapter();
        fpsAdapter.items = displayedFpsList;
        fpsAdapter.resolutionView = this;
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_8);
        screenFrameList.addItemDecoration(new GridSpacingDecoration(3, spacing, 0));
        screenFrameList.setAdapter(fpsAdapter);

        resolutionAdapter = new ResolutionAdapter();
        resolutionAdapter.resolutions = resolutionList;
        resolutionAdapter.listener = this;
        screenPhoneList.addItemDecoration(new GridSpacingDecoration(3, spacing, 0));
        screenPhoneList.setAdapter(resolutionAdapter);
    }

    /**
     *
     * @param curSize 当前选中的分辨率及帧率
     */
    public void setCurCustomSize(CustomSize curSize) {
        Objects.toString(curSize);
        // Every resolution is first unselected, then any whose width and height equal curSize is
        // selected and the fps list for its size is loaded, with only entries equal to curSize's
        // upper fps checked. For example, 1920x1080 at 60 shows the 1080 list with its 60 entry
        // checked and stored in selectedFpsInfo. curSize is only dereferenced when resolutionList
        // has entries.
        displayedFpsList.clear();

        FpsInfo newSelectedFps = null;
        ResolutionInfo newSelectedResolution = null;

        for (ResolutionInfo resolution : resolutionList) {

            Size size = resolution.getSize();
            resolution.setSelected(false);  // 缺省全部为未选中

            if (curSize.getWidth() == size.getWidth() && curSize.getHeight() == size.getHeight()) {
                newSelectedResolution = resolution;
                newSelectedResolution.setSelected(true);

                // Only these three exact sizes have fps lists. Any other matching size leaves the
                // list empty and falls through to the 720 default below.
                if (size.getWidth() == 3840 && size.getHeight() == 2160) {
                    displayedFpsList.addAll(fpsList2160);
                } else if (size.getWidth() == 1920 && size.getHeight() == 1080) {
                    displayedFpsList.addAll(fpsList1080);
                } else if (size.getWidth() == 1280 && size.getHeight() == 720) {
                    displayedFpsList.addAll(fpsList720);
                }
                // If several entries share this fps, each is checked but the last one becomes
                // newSelectedFps.
                for (FpsInfo fpsInfo : displayedFpsList) {
                    fpsInfo.setChecked(false);
                    if (fpsInfo.getFps() == curSize.getUpperFps()) {
                        newSelectedFps = fpsInfo;
                        newSelectedFps.setChecked(true);
                    }
                }
            }
        }

        // 没有匹配的分辨率时，默认显示720P的帧率列表
        if (displayedFpsList.isEmpty()) {
            // In this fallback no fps entry is checked and selectedFpsInfo ends null.
            // selectedResolutionInfo stays null unless a size outside the three known ones
            // matched.
            displayedFpsList.addAll(fpsList720);
            for (FpsInfo fpsInfo : displayedFpsList) {
                fpsInfo.setChecked(false);
            }
        }

        selectedFpsInfo = newSelectedFps;
        selectedResolutionInfo = newSelectedResolution;

        fpsAdapter.notifyDataSetChanged();
        resolutionAdapter.notifyDataSetChanged();
    }

    /**
     * Checks every displayed entry whose fps equals the argument and clears the rest.
     * selectedFpsInfo is not updated here.
     */
    public final void selectFps(int fps) {
        for (int index = 0; index < displayedFpsList.size(); index++) {
            displayedFpsList.get(index).setChecked(displayedFpsList.get(index).getFps() == fps);
        }
        fpsAdapter.notifyDataSetChanged();
    }

    public final void selectResolution(ResolutionInfo resolutionInfo, FpsInfo fpsInfo) {
        // Resolutions are matched by height alone, so every entry sharing the given height becomes
        // selected.
        int selectedHeight = resolutionInfo.getSize().getHeight();
        for (int i = 0; i < resolutionList.size(); i++) {
            int itemHeight = resolutionList.get(i).getSize().getHeight();
            resolutionList.get(i).setSelected(itemHeight == selectedHeight);
        }
        resolutionAdapter.notifyDataSetChanged();

        // The fps grid is reloaded from getFpsListForResolution. fpsInfo must be non-null because
        // equals is called on it, and if no displayed entry equals it, no entry stays checked.
        displayedFpsList.clear();
        displayedFpsList.addAll(getFpsListForResolution(resolutionInfo));
        for (int i = 0; i < displayedFpsList.size(); i++) {
            if (fpsInfo.equals(displayedFpsList.get(i))) {
                displayedFpsList.get(i).setChecked(true);
            } else {
                displayedFpsList.get(i).setChecked(false);
            }
        }
        // The fps grid is refreshed whether or not the new list has entries.
        fpsAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses by height only and returns the stored list itself, so callers that edit it change
     * the view's data. Any height other than 720, 1080 or 2160 gets the 720 list; for example, a
     * 2560x1440 resolution yields fpsList720.
     */
    public final List<FpsInfo> getFpsListForResolution(ResolutionInfo resolutionInfo) {
        if (resolutionInfo.getSize().getHeight() == 720) {
            return fpsList720;
        } else if (resolutionInfo.getSize().getHeight() == 1080) {
            return fpsList1080;
        } else if (resolutionInfo.getSize().getHeight() == 2160) {
            return fpsList2160;
        }
        return fpsList720;
    }


    /**
     * Scans the whole list, so the last entry with fps 30 is returned. It returns null for an
     * empty list or one without a 30 entry.
     */
    public static FpsInfo find30FpsInfo(List<FpsInfo> fpsInfos) {
        FpsInfo sel = null;
        for (int i = 0; i < fpsInfos.size(); i++) {
            if (fpsInfos.get(i).getFps() == 30) {
                sel = fpsInfos.get(i);
            }
        }
        return sel;
    }


}
