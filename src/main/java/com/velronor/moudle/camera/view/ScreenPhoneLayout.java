/*
 * Lets the user pick a recording size and frame rate from two horizontal lists, and turns a
 * pattern panel with the device orientation. Size rows come from sizeItems; the frame-rate rows
 * are fpsItems, refilled from fps720List, fps1080List or fps2160List according to the chosen
 * size's height. Taps arrive through the adapter listener callbacks, and code sets the state
 * through updateSelection or showSelection. Both paths update the rows' checked flags and then
 * notify the adapters. The size and per-height lists start empty and must be filled before any
 * selection call, since selections only read them.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import lib.camera.module.core.adapter.FpsAdapter;
import lib.camera.module.core.adapter.SizeAdapter;
import com.velronor.moudle.camera.view.OrientationListener;
import app.ui.display.helper.DisplayHelper;

import com.velronor.moudle.camera.bean.FpsInfo;
import com.velronor.moudle.camera.bean.ScreenPhoneSizeInfo;
import com.calvetec.hohempro.baselib.Imp.OrientationType;

import java.util.ArrayList;
import java.util.List;

public class ScreenPhoneLayout extends RelativeLayout implements FpsAdapter.Listener, SizeAdapter.Listener {

    public interface  ScreenPhoneLayoutListener{

    }
    public Context context;

    public RelativeLayout screenLayout;
    public RelativeLayout patternLayout;
    public RelativeLayout itemLayout;
    public RecyclerView fpsRecycler;
    public FpsAdapter fpsAdapter;
    /**
     * Handed to FpsAdapter when it is built, and afterwards only cleared and refilled, never
     * reassigned.
     */
    public List<FpsInfo> fpsItems = new ArrayList<>();
    public RecyclerView sizeRecycler;
    public SizeAdapter sizeAdapter;

    public List<ScreenPhoneSizeInfo> sizeItems = new ArrayList<>();
    /**
     * Frame-rate choices per video height; which list applies is decided by an exact height of
     * 720, 1080 or 2160.
     */
    public List<FpsInfo> fps720List = new ArrayList<>();
    public List<FpsInfo> fps1080List = new ArrayList<>();
    public List<FpsInfo> fps2160List = new ArrayList<>();
    public int placeholderCount = 0;
    public static final int DEFAULT_DEGREES = 0;

    public ScreenPhoneLayoutListener listener;

    public ScreenPhoneLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_screen_phone, this);
        initViews();
    }


    public ScreenPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_screen_phone, this);
        initViews();
    }

    public ScreenPhoneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_screen_phone, this);
        initViews();
    }


    /**
     * Matches the exact height only; any other value, e.g. 480 or 1440, falls back to fps720List.
     * size and its size field must not be null.
     */
    public final List<FpsInfo> getFpsListForSize(ScreenPhoneSizeInfo size) {
        if(size.size.getHeight() == 720){
            return fps720List;
        }
        if(size.size.getHeight() == 1080){
            return fps1080List;
        }
        if(size.size.getHeight() == 2160){
            return fps2160List;
        }
        return fps720List;
    }


    /**
     * Scans the whole list and keeps overwriting, so with duplicate fps values the last match
     * wins; returns null for an empty list or when nothing matches.
     */
    public final FpsInfo findFpsByValue(List<FpsInfo> list,int fps){
        FpsInfo tmp = null;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).fps == fps){
                tmp = list.get(i);
            }
        }
        return tmp;
    }


    public final void initViews(){
        RelativeLayout rl_main = findViewById(R.id.rl_main);
        TextView tv_screen_phone = findViewById(R.id.tv_screen_phone);
        sizeRecycler = findViewById(R.id.rv_screen_phone);
        TextView tv_screen_frame = findViewById(R.id.tv_screen_frame);
        fpsRecycler = findViewById(R.id.rv_screen_frame);

        screenLayout = findViewById(R.id.layout_screen_phone);
        patternLayout = findViewById(R.id.layout_pattern_screen_phone);
        itemLayout = findViewById(R.id.layout_item_screen_phone);
        // All three panels derive from three quarters of the screen width; e.g. a 1080-pixel
        // screen gives 810.
        int mWidth = (int) (DisplayHelper.getInstance().getScreenWidth(context) * 0.75);
        ViewGroup.LayoutParams layoutPattern = patternLayout.getLayoutParams();
        layoutPattern.width = mWidth;
        layoutPattern.height = mWidth;
        patternLayout.setLayoutParams(layoutPattern);

        ViewGroup.LayoutParams layoutScreen = screenLayout.getLayoutParams();
        layoutScreen.width = mWidth;
        layoutScreen.height = ViewGroup.LayoutParams.MATCH_PARENT;
        screenLayout.setLayoutParams(layoutScreen);

        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The item row height is 70% of that, truncated: 810 gives 567.
        int height = (int) (mWidth*0.7);
        layoutParams.height = height;
        itemLayout.setLayoutParams(layoutParams);
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //这里处理 fps
        fpsAdapter = new FpsAdapter(fpsItems,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        fpsRecycler.setLayoutManager(layoutManager);
        fpsRecycler.setAdapter(fpsAdapter);

        //处理 adapter
        sizeAdapter = new SizeAdapter(sizeItems,this);
        LinearLayoutManager sizeLayoutManager = new LinearLayoutManager(context);
        sizeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        sizeRecycler.setLayoutManager(sizeLayoutManager);
        sizeRecycler.setAdapter(sizeAdapter);


        // An orientation of 0 degrees turns the pattern panel to 270, and 90 degrees turns it back
        // to 0; other angles leave it as it is.
        DisplayHelper.getInstance().registerOrientationListener(this.getContext(), new OrientationListener() {
            @Override
            public void onOrientationChanged(OrientationType orientation) {
                int degree = DisplayHelper.getInstance().getDegrees(orientation);
               if(degree == 0){
                   updateRotation(270);
                } else if(degree == 90){
                   updateRotation(DEFAULT_DEGREES);
               }
            }
        });

        // lastRotation starts at -1, so this first call always applies a rotation.
        updateRotation(DEFAULT_DEGREES);

    }

    public final boolean containsFps(List<FpsInfo> list,int fps){
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).fps == fps){
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with equals, so each row equal to the argument is checked and all others are
     * cleared. It does not notify the adapter, so callers must.
     */
    public  void  setCheckedFps(FpsInfo fpsItem){
        for (int i = 0; i < fpsItems.size(); i++) {
            if(fpsItem.equals(fpsItems.get(i))){
                fpsItems.get(i).isChecked = true;
            } else {
                fpsItems.get(i).isChecked = false;
            }
        }
    }

    /**
     * Unlike setCheckedFps this matches by fps number, so rows sharing that number are all
     * checked, and it notifies the adapter itself.
     */
    public  void  checkFpsByValue(int fpsVal){
        for (int i = 0; i < fpsItems.size(); i++) {
            if(fpsItems.get(i).fps == fpsVal){
                fpsItems.get(i).isChecked = true;
            } else {
                fpsItems.get(i).isChecked = false;
            }
        }
        fpsAdapter.notifyDataSetChanged();
    }


    public ScreenPhoneSizeInfo selectedSize = null;
    public FpsInfo selectedFps = null;
    /**
     * Any fps that differs from lowerFps becomes a request for 60, which findFpsInfo answers with
     * the last entry whose fps and lowerFps differ; e.g. updateSelection(1080, 120, 30) asks
     * fps1080List for 60. When no size row has the given height, selectedSize and selectedFps keep
     * their old values, yet fpsItems is still refilled.
     */
    public  void  updateSelection( int size,int fps,int lowerFps){
        int targetFps = (fps != lowerFps) ? 60 : fps;
        for (int i = 0; i < sizeItems.size(); i++) {
            int h = sizeItems.get(i).size.getHeight();
            if(h == size){
                selectedSize = sizeItems.get(i);
                selectedFps = findFpsInfo(targetFps,size);
            }
            // Every row is rechecked on each pass, so rows sharing the height are all checked and
            // the rest are cleared.
            sizeItems.get(i).isChecked = (h == size);
        }
        sizeAdapter.notifyDataSetChanged();
        fpsItems.clear();
        // Uses the same height mapping as getFpsListForSize, including the fallback to the 720
        // list.
        List<FpsInfo> dataFps = size == 720 ? fps720List : size == 1080 ? fps1080List : size == 2160 ? fps2160List : fps720List;
        fpsItems.addAll(dataFps);
        // Checked flags are refreshed only when an fps entry was resolved; the fps adapter always.
        if (selectedFps != null) {
            fpsItems.contains(selectedFps);
            setCheckedFps(selectedFps);
        }
        fpsAdapter.notifyDataSetChanged();
    }

    /**
     * Checks size rows by height, refills fpsItems from that height's list, then checks the rows
     * equal to fps. selectedSize and selectedFps are left untouched.
     */
    public   void  showSelection(ScreenPhoneSizeInfo size,FpsInfo fps){
        int sizeNum = size.size.getHeight();
        for (int i = 0; i < sizeItems.size(); i++) {
            int tmpH = sizeItems.get(i).size.getHeight();
            sizeItems.get(i).isChecked = (tmpH == sizeNum);
        }
        sizeAdapter.notifyDataSetChanged();

        List<FpsInfo> dataFPS = getFpsListForSize(size);

        fpsItems.clear();
        fpsItems.addAll(dataFPS);
        setCheckedFps(fps);
        // The fps adapter is notified only when the refilled list has rows, while the size adapter
        // always is.
        if(fpsItems.size() > 0){
            fpsAdapter.notifyDataSetChanged();
        }


    }


    public   int pendingWidth = 0;
    public   int pendingFps = 0;

    public ScreenPhoneLayoutListener getScreenPhoneLayoutListener(){
        return listener;
    }


    public   int selectionCounter = 0;


    /**
     * Searches only the list for the given height; any other height leaves info null. A request
     * for 60 matches any entry whose fps differs from lowerFps, as well as an entry whose fps is
     * 60. Because the loop never stops early, the last matching entry is returned.
     */
    public final FpsInfo findFpsInfo(int fpsNum,int size){
        FpsInfo info = null;
         if(size == 720){
              for (int i = 0; i < fps720List.size(); i++) {
                  if(fpsNum == 60 && fps720List.get(i).fps != fps720List.get(i).lowerFps){
                      info = fps720List.get(i);
                  } else if(fpsNum == fps720List.get(i).fps){
                      info = fps720List.get(i);
                  }
              }
         } else  if(size == 1080){
             for (int i = 0; i < fps1080List.size(); i++) {
                 if(fpsNum == 60 && fps1080List.get(i).fps != fps1080List.get(i).lowerFps){
                     info = fps1080List.get(i);
                 } else if(fpsNum == fps1080List.get(i).fps){
                     info = fps1080List.get(i);
                 }
             }
         } else  if(size == 2160){
             for (int i = 0; i < fps2160List.size(); i++) {
                 if(fpsNum == 60 && fps2160List.get(i).fps != fps2160List.get(i).lowerFps){
                     info = fps2160List.get(i);
                 } else if(fpsNum == fps2160List.get(i).fps){
                     info = fps2160List.get(i);
                 }
             }
         }

         // Applies only when nothing matched and no fps was chosen before: the first entry of
         // fps720List, else the first of fps1080List, else still null.
         if(info == null && selectedFps == null){
             //先取第一个
             if(fps720List.size() > 0){
                 info = fps720List.get(0);
             } else   if(fps1080List.size() > 0){
                 info = fps1080List.get(0);
             }
         }
        return info;
     }





    /** A tapped frame rate becomes the selected one and the only checked row. */
    @Override
    public void onFpsSelected(FpsInfo fpsInfo) {
        selectedFps = fpsInfo;
        setCheckedFps(fpsInfo);
        fpsAdapter.notifyDataSetChanged();
    }

    /**
     * A tapped size becomes the selected one; the frame rate keeps its value when the new size
     * offers it, else the size's first frame rate is taken.
     */
    @Override
    public void onSizeSelected(ScreenPhoneSizeInfo sizeInfo) {
        selectedSize = sizeInfo;
        List<FpsInfo> list = getFpsListForSize(sizeInfo);
        FpsInfo fps = selectedFps == null ? null : findFpsByValue(list, selectedFps.fps);
        if (fps == null && !list.isEmpty()) {
            fps = list.get(0);
        }
        // When the new size has no frame rates, only selectedSize changes, and the lists and
        // checked flags stay as they were.
        if (fps != null) {
            selectedFps = fps;
            showSelection(sizeInfo, fps);
        }
    }

    public  void setScreenPhoneLayoutListener(ScreenPhoneLayoutListener listener){
        this.listener = listener;
    }

    public int lastRotation = -1;

    /**
     * Repeated degrees are ignored; 270 turns the pattern panel to 270, and any other value sets
     * it to 0.
     */
    public final void updateRotation(int degree) {
        if (lastRotation == degree) return;
        lastRotation = degree;
        if (degree == 270) {
            patternLayout.setRotation(270);
        } else {
            patternLayout.setRotation(0);
        }

    }


    /**
     * Titles a 2160-high size 4K and any other by its height, e.g. (1280, 720) gives 720P; new
     * entries are usable and unchecked.
     */
    public ScreenPhoneSizeInfo createSizeInfo(int w, int h) {
        int W = w;
        int H = h;
        String title = h == 2160 ? "4K" : H + "P";
        ScreenPhoneSizeInfo sizeInfo = new ScreenPhoneSizeInfo();
        sizeInfo.size = new Size(W, H);
        sizeInfo.isUse = true;
        sizeInfo.title = title;
        sizeInfo.isChecked = false;
        return sizeInfo;
    }

}
