/*
 * A RelativeLayout panel that lists shooting modules in a vertical, endlessly wrapping
 * DiscreteScrollView and previews the selected one as a still image, the Hitchcock option view, or
 * a video on a TextureView. loadModules builds the module list once, wraps MomentKidAdapter in an
 * InfiniteScrollAdapter and registers this view for item changes. onCurrentItemChanged then maps
 * the wrapped position to a real index and passes it to showModule and applyPatternVisibility.
 * Clicks reach onClick, which starts patterns through startPattern and the CameraView listener;
 * that listener must be set before a video module is shown or a pattern starts. Orientation
 * changes rotate the middle area, the icons and the bound item cards, while the sound flag and
 * inception angle live in app preferences.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MomentModuleInfo;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.SimpleToastHelper;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;

import adapter.ItemChangeListener;
import adapter.MomentKidAdapter;
import adapter.MomentKidViewHolder;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.camera4.CodecHelperHolder;
import app.camera4.MediaCodecHelper;
import common.AppInfo;
import debug.DebugLog;
import device.control.OrientationManager;
import app.device.CommonOrientationDialog;
import math.StringUtils;
import app.camera.GimbalSettingsHelper;
import app.camera.MomentModuleFactory;
import app.camera.MomentPlayController;
import app.camera.VideoTextureController;
import observer.AdapterChangeObserver;
import scale.ItemScaleTransformer;
import camera.ui.CameraView;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 工坊模块
 */
public class CameraMomentView extends RelativeLayout implements com.yarolegovich.discretescrollview.OnItemChangedListener, View.OnClickListener, ItemChangeListener {
    public Context context;
    public RelativeLayout layoutPattern;
    public MomentHitchcockView hitchcockView;
    public RelativeLayout detailsLayout;
    public TextView inceptionHintView;
    public ImageView ivImage;
    /**
     * Created in initView, which also builds player around this view, so playback always renders
     * here.
     */
    public MyTextureView textureView;
    public VideoTextureController player;
    /**
     * Kept in step with player by setSurfaceTexture; showModule starts a video only while this is
     * non-null.
     */
    public SurfaceTexture surfaceTexture;
    public TextView titleView; // 标题
    public TextView contentView; // 内容
    public RelativeLayout degreeLayout;
    public TextView degree270View;
    public TextView degree180View;
    public RelativeLayout startLayout;
    public DiscreteScrollView scrollView;
    public RelativeLayout middleLayout;
    public ImageView muteIcon;
    public ImageView exitIcon;
    public ImageView draftIcon;
    public RelativeLayout middleOneLayout;

    public com.yarolegovich.discretescrollview.InfiniteScrollAdapter adapter;
    public CameraView cameraBottomViewListener;
    public boolean isFirstLaunch = true;
    /**
     * Mirrors the SOUND_STATE preference, read in initView with true as the fallback and written
     * back whenever the mute icon is tapped.
     */
    public boolean soundState;
    /**
     * Real index into modules of the module last shown; the mute toggle re-shows it to apply the
     * new sound setting.
     */
    public int currentIndex = 0;
    public MomentKidAdapter itemAdapter;
    /**
     * Stays MOMENT_HITCHCOCK until the first accepted item change stores the selected module's
     * type.
     */
    public PatternType patternType = PatternType.MOMENT_HITCHCOCK;
    /**
     * Empty until loadModules fills it; every index used with it comes from the adapter's real
     * position.
     */
    public ArrayList<MomentModuleInfo> modules = new ArrayList<>();

    /**
     * 滑动切换item
     */
    public boolean isSelect = true;
    /**
     * Real index of the current selection, after getRealPosition has unwrapped the scroll
     * position.
     */
    public int selectIndex = 0;
    /**
     * Raw wrapped scroll position of the last accepted item change; -1 means none, and
     * applyRotation schedules its first delayed task only when it is not -1.
     */
    public int scrollSelectIndex = -1;

    /**
     * Null at first, so the first non-null orientation seen while visible passes the equality
     * check in onOrientationChanged.
     */
    public OrientationType orientation;
    /**
     * Last applied rotation, 270 for portrait or 0 otherwise, and copied into itemAdapter so the
     * item cards match the frame.
     */
    public int rotation = 270;

    public static final int DEFAULT_STATE = 0;

    /**
     * Each constructor hands off to initView, so the panel is usable whether it is built in code
     * or inflated from XML.
     */
    public CameraMomentView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CameraMomentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraMomentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and finds its children. It then restores the sound flag
     * and the stored inception angle, sizes the middle areas, wires the click listeners, and
     * finally applies the current device orientation.
     */
    public final void initView(Context context) {
        this.context = context;
        //初始化xml布局文件
        LayoutInflater.from(context).inflate(R.layout.view_camera_moment, this, true);
        RelativeLayout relayoutMain = findViewById(R.id.relayout_main);
        layoutPattern = findViewById(R.id.layout_pattern);
        LinearLayout lyContent = findViewById(R.id.ly_content);
        hitchcockView = findViewById(R.id.momentHitchcockView);
        detailsLayout = findViewById(R.id.rl_details);

        ivImage = findViewById(R.id.iv_image);
        ivImage.setImageResource(R.mipmap.ic_moment_mofafenshen);
        ivImage.setVisibility(GONE);

        inceptionHintView = findViewById(R.id.tv_moment_inception_hint);
        textureView = findViewById(R.id.myTextureView);
        player = new VideoTextureController(textureView, context);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        degreeLayout = findViewById(R.id.rl_degree);
        degree270View = findViewById(R.id.tv_270);
        degree180View = findViewById(R.id.tv_180);

        startLayout = findViewById(R.id.rl_start);
        scrollView = findViewById(R.id.discreteScrollView);
        RelativeLayout shadowLayout = findViewById(R.id.rl_shadow); // 阴影层
        middleLayout = findViewById(R.id.rl_module_middle);
        muteIcon = findViewById(R.id.view_camera_moment_iv_mute);
        exitIcon = findViewById(R.id.view_camera_moment_iv_exit);
        draftIcon = findViewById(R.id.view_moment_iv_draft);
        // The gimbal work mode is reset each time the panel is built, before any module is shown.
        GimbalSettingsHelper.instance.resetWorkMode(context);
        // 声音状态
        soundState = AppUtil.getBooleanPref(this.context, "SOUND_STATE", true);
        player.soundEnabled = soundState;
        if (soundState) {
            muteIcon.setBackgroundResource(R.mipmap.ic_play_sound_on);
        } else {
            muteIcon.setBackgroundResource(R.mipmap.ic_play_sound_off);
        }
        degree180View.setOnClickListener(this);
        degree270View.setOnClickListener(this);
        muteIcon.setOnClickListener(this);
        exitIcon.setOnClickListener(this);
        draftIcon.setOnClickListener(this);
        // The stored angle is 180 or 270, as written by onClick; updateDegree changes nothing for
        // any other value.
        int degree = AppUtil.getIntPref(this.context, 180, "INCEPTION_ANGLE");
        updateDegree(degree);
        // The square side is taken from the display-height helper, not from a width value, and
        // middleLayout is set to side by side.
        int screenWidth = AudioDisplayUtils.getInstance().getDisplayHeight(this.context);
        ViewGroup.LayoutParams params = middleLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = (int) (screenWidth);
        middleLayout.setLayoutParams(params);
        middleOneLayout = findViewById(R.id.rl_middle_one);
        ViewGroup.LayoutParams middleOneParams = middleOneLayout.getLayoutParams();
        middleOneParams.width = screenWidth - AudioDisplayUtils.getInstance().dipToPx(getContext(), 32.0F);
        // Integer math keeps a 16:9 box, for example a side of 1080 px minus 32 dp at 96 px gives
        // 984 wide and 984 * 9 / 16 = 553 high.
        middleOneParams.height = (int) (middleOneParams.width * 9 / 16);
        middleOneLayout.setLayoutParams(middleOneParams);
        startLayout.setOnClickListener(this);

        //TextureView创建监听
        textureView.setSurfaceTextureListener(new SurfaceTextureHandler(this));
        setOnClickListener(this);
        hitchcockView.setListener(new CameraActionDispatcher(this, 1));

        DebugLog.getInstance();
        // 全面屏适配
        View view = findViewById(R.id.view_cm_v_header);
        AudioDisplayUtils.getInstance().adjustNotchView(context, view);
        // Runs while modules are still unloaded, so applyRotation returns at its itemAdapter
        // check. The orientation field is still recorded, so a later call with the same value is
        // dropped.
        onOrientationChanged(OrientationManager.getInstance().orientation);
    }

    /**
     * 设置度数
     *
     */
    public final void updateDegree(int angle) {
        // Only 180 and 270 restyle the buttons. The chosen one gets the pressed drawable and white
        // text, and the inception hint shows just for 270.
        if (angle == 180) {
            degree180View.setTextColor(context.getResources().getColor(R.color.white));
            degree180View.setBackgroundResource(R.drawable.bg_degree_pressed);
            degree270View.setBackgroundResource(R.drawable.bg_degree_normal);
            degree270View.setTextColor(context.getResources().getColor(R.color.color_000000));
            inceptionHintView.setVisibility(GONE);
        } else if (angle == 270) {
            degree180View.setTextColor(context.getResources().getColor(R.color.color_000000));
            degree180View.setBackgroundResource(R.drawable.bg_degree_normal);
            degree270View.setBackgroundResource(R.drawable.bg_degree_pressed);
            degree270View.setTextColor(context.getResources().getColor(R.color.white));
            inceptionHintView.setVisibility(VISIBLE);
        }
    }

    /**
     * Index must be valid for modules and is not checked. The title and content come from that
     * module, and its load type picks the preview. IMAGE releases playback and shows the still.
     * OTHER_VIEW releases playback, hides the details and shows the Hitchcock view in non-near
     * mode. Any other type shows the texture and plays the module's video. The IMAGE and video
     * branches both uncheck the four Hitchcock options.
     */
    public final void showModule(int index) {
        currentIndex = index;
        modules.get(index).getName();
        contentView.setText(modules.get(index).getContent());
        titleView.setText(modules.get(index).getTitle());
        setContentLayoutSize(modules.get(index).getContent());
        if (modules.get(index).getLoadType() == MomentModuleInfo.LoadType.IMAGE) {
            player.releasePlayer();
            textureView.setVisibility(GONE);
            ivImage.setVisibility(VISIBLE);
            detailsLayout.setVisibility(VISIBLE);
            hitchcockView.setVisibility(GONE);
            hitchcockView.proNearVideo.setChecked(false);
            hitchcockView.proFarVideo.setChecked(false);
            hitchcockView.landNearVideo.setChecked(false);
            hitchcockView.farVideoLayout.setChecked(false);
        } else if (modules.get(index).getLoadType() == MomentModuleInfo.LoadType.OTHER_VIEW) {
            player.releasePlayer();
            textureView.setVisibility(GONE);
            ivImage.setVisibility(GONE);
            hitchcockView.setVisibility(VISIBLE);
            hitchcockView.applyNearMode(false);
            detailsLayout.setVisibility(GONE);
        } else {
            hitchcockView.setVisibility(GONE);
            hitchcockView.proNearVideo.setChecked(false);
            hitchcockView.proFarVideo.setChecked(false);
            hitchcockView.landNearVideo.setChecked(false);
            hitchcockView.farVideoLayout.setChecked(false);
            textureView.setVisibility(VISIBLE);
            ivImage.setVisibility(GONE);
            Objects.toString(surfaceTexture);
            // Without a surface texture nothing is played, though the texture view stays visible
            // and the details layout is still shown.
            if (surfaceTexture != null) {
                ResultVideo video = modules.get(index).getVideo();
                if (video == null) {
                    Log.w("CameraMomentView", "playerVideoOperation: null video ");
                } else {
                    Log.d("CameraMomentView", "playerVideoOperation: " + video);
                    // cameraBottomViewListener is dereferenced without a null check, so it must be
                    // set before a video module is selected.
                    cameraBottomViewListener.onVideoSelected(video);
                    video.getPath();
                    // The player's layout is set for this video before playback starts on it.
                    player.applyVideoLayout(false, video);
                    player.playVideo(video);
                }
            }
            detailsLayout.setVisibility(VISIBLE);
        }
    }

    public void setContentLayoutSize(String content) {
    }

    /**
     * 重置外层布局角度
     */
    public final void applyRotation(int rotation) {
        // Ignored while the panel is hidden or before loadModules has created itemAdapter; in both
        // cases this.rotation keeps its old value.
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }
        if (itemAdapter == null) {
            return;
        }

        this.rotation = rotation;
        // 270 turns the square middle area to portrait and the exit and mute icons by -90. Any
        // other value restores all three to 0, and the Hitchcock view gets the same value either
        // way.
        if (rotation == 270) {
            middleLayout.setRotation(270);
            exitIcon.setRotation(-90);
            muteIcon.setRotation(-90);
            hitchcockView.applyOrientation(rotation);
        } else {
            //恢复横屏显示
            middleLayout.setRotation(0);
            exitIcon.setRotation(0);
            muteIcon.setRotation(0);
            hitchcockView.applyOrientation(rotation);
        }

        // 设置Adapter中文字的角度
        itemAdapter.rotation = this.rotation;
        // 滚动区域重新刷新，使角度生效
        if (scrollView != null) {
            // Cards that are already attached are rotated in place, and only holders that are
            // MomentKidViewHolder are touched. Any throwable is printed and swallowed, so the
            // delayed tasks below are still posted.
            try {
                int childCount = scrollView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = scrollView.getChildAt(i);
                    RecyclerView.ViewHolder holder = scrollView.getChildViewHolder(view);
                    if (holder instanceof MomentKidViewHolder) {
                        MomentKidViewHolder kidHolder = (MomentKidViewHolder) holder;
                        kidHolder.kidLayout.setRotation(itemAdapter.rotation);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        int delayTime = 60;
        DebugLog.getInstance();
        // From here on onCurrentItemChanged ignores item changes; of the methods shown, only reset
        // sets this flag back to true.
        isSelect = false;
        if (scrollSelectIndex != -1) {
            // Both tasks run on the main looper. The first runs after 60 ms and only once a scroll
            // position has been recorded; the second runs after 60 + 440 = 500 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new CameraMomentRunnable(this, 1), delayTime);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new CameraMomentRunnable(this, 2), delayTime + 440);
    }

    @Override
    public final void onCurrentItemChanged(int position) {
        if (isSelect) {
            scrollSelectIndex = position;
            int adapterPositionWrapper = adapter.getRealPosition(position);
            selectIndex = adapterPositionWrapper;
            if (modules.size() > 0) {
                showModule(adapterPositionWrapper);
            }
            patternType = applyPatternVisibility(adapterPositionWrapper);
        }
    }

    /**
     * Starts from content shown and the degree row and hint hidden, and only MOMENT_INCEPTION
     * changes that. For it the hint follows a stored angle of 270. The degree row replaces the
     * content only when BLE is connected and none of the four device checks match; in every other
     * case the content stays. The module's pattern type is returned for the caller to store.
     */
    public final PatternType applyPatternVisibility(int index) {
        degreeLayout.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        inceptionHintView.setVisibility(GONE);
        PatternType patternType = modules.get(index).getPatternType();
        if (patternType == PatternType.MOMENT_INCEPTION) {
            degreeLayout.setVisibility(VISIBLE);
            if (AppUtil.getIntPref(context, 180, "INCEPTION_ANGLE") == 270) {
                inceptionHintView.setVisibility(VISIBLE);
            } else {
                inceptionHintView.setVisibility(GONE);
            }
            if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                if (StringUtils.isMatched() || AudioDisplayUtils.getInstance().isBitQ()
                        || AudioDisplayUtils.getInstance().isBitM() || SharedHelpers.isV2S()) {
                    contentView.setVisibility(VISIBLE);
                    degreeLayout.setVisibility(GONE);
                } else {
                    contentView.setVisibility(GONE);
                    degreeLayout.setVisibility(VISIBLE);
                }
            } else {
                contentView.setVisibility(VISIBLE);
                degreeLayout.setVisibility(GONE);
            }
        }
        return patternType;
    }

    /**
     * Tells the user that the pattern needs the gimbal connected, with the dialog startPattern
     * shows when there is no connection.
     */
    public final void showBleTip() {
        // Uses the same title, message and single OK button as the no-connection branch of
        // startPattern, with an empty negative label.
        String title = context.getResources().getString(R.string.dialog_title);
        String message = context.getResources().getString(R.string.inceptiontimer_tip);
        String positiveTxt = context.getResources().getString(R.string.ok);
        CommonOrientationDialog dialog = new CommonOrientationDialog(context, title, message, "", positiveTxt, new com.google.firebase.messaging.SharedCallbacks(CameraMomentView.this, 6));
        dialog.show();
    }

    /**
     * 启动当前选中的模式
     */
    public final void startPattern() {
        // Playback is released before any pattern opens. Smart Hitchcock only calls
        // setMuted(false), and plain Hitchcock opens the selector without a connection check.
        // Other patterns need a BLE connection unless the app package is com.velronor.moudle.camera.
        // Without a connection a dialog is shown instead.
        BleServerManager bleServer = BleServerHolder.server;
        Objects.toString(bleServer.connectStatus);
        Objects.toString(patternType);
        if (player != null) {
            player.releasePlayer();//停止播放
        }
        // Smart Hitchcock never reaches showPatternSelect here.
        if (patternType == PatternType.MOMENT_HITCHCOCK || patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
            if (patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
                cameraBottomViewListener.setMuted(false);
            } else {
                cameraBottomViewListener.showPatternSelect(patternType);
            }
        } else {
            if ("com.velronor.moudle.camera".equals(AppInfo.current.packageName)) {
                cameraBottomViewListener.showPatternSelect(patternType);
            } else {
                if (!bleServer.isConnected()) {
                    String title = context.getResources().getString(R.string.dialog_title);
                    String messgae = context.getResources().getString(R.string.inceptiontimer_tip);
                    String positiveTxt = context.getResources().getString(R.string.ok);
                    CommonOrientationDialog dialog = new CommonOrientationDialog(context, title, messgae, "", positiveTxt, new com.google.firebase.messaging.SharedCallbacks(CameraMomentView.this, 6));
                    dialog.show();
                } else {
                    cameraBottomViewListener.showPatternSelect(patternType);
                }
            }
        }
        // Runs after any branch above, even after the no-connection dialog. A current device whose
        // BLE name contains SV2 sets MomentPlayController's record state to true.
        BleBaseDevice currentDevice = bleServer.getCurrentDevice();
        if (currentDevice != null && currentDevice.getBluetoothDevice() != null) {
            Log.d("v", "compareProduct: SV2, " + currentDevice.getBleName());
            if (currentDevice.getBleName().contains("SV2")) {
                MomentPlayController.getInstance().updateRecordState(true);
            }
        }
    }

    /**
     * Builds the list, adapter and scroll view setup only while modules is empty, so later calls
     * just post the delayed task at the end.
     */
    public final void loadModules() {
        if (modules.size() == 0) {
            // The shared factory is created the first time it is needed and reused afterwards.
            if (MomentModuleFactory.instance == null) {
                synchronized (MomentModuleFactory.class) {
                    MomentModuleFactory.instance = new MomentModuleFactory();
                }
            }
            MomentModuleFactory factory = MomentModuleFactory.instance;
            Context context = this.context;
            MediaCodecHelper codecHelper = CodecHelperHolder.codecHelper;
            // Codecs are queried before the support check below relies on them.
            codecHelper.queryCodecs();
            if (!AudioDisplayUtils.getInstance().isAnyStatusSet()) {
                if (!AudioDisplayUtils.getInstance().isBitQ()) {
                    if (!AudioDisplayUtils.getInstance().isBitM()) {
                        StringUtils.isMatched();
                    }
                }
            }
            // 分配模式列表
            ArrayList<MomentModuleInfo> moduleInfos = new ArrayList<>();
            moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_INCEPTION));
            moduleInfos.add(factory.buildModuleInfo(context, PatternType.FANTASY_ROTATE));
            moduleInfos.add(factory.buildModuleInfo(context, PatternType.PANORAMIC));
            moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOBILE_DELAY));
            moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_HITCHCOCK));
            moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_SMART_HITCHCOCK));
            // Six modules are always added. Six more follow only when the codec helper accepts
            // 2560 by 720 at 30, so the list holds 6 or 12 items in this order.
            if (codecHelper.isVideoConfigSupported(2560, 720, 30)) {
                moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_NIGHT_RAIN));
                moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_CONTROL_RAIN));
                moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_CLASSIC_MOVIE));
                moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_TRAVEL));
                moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_SEASIDE));
                moduleInfos.add(factory.buildModuleInfo(context, PatternType.MOMENT_MAGIC_CLONE_VIDEO));
            }
            // modules and the adapter's items refer to the same list, so real positions from the
            // wrapper index modules directly.
            this.modules = moduleInfos;
            itemAdapter = new MomentKidAdapter();
            new ArrayList<>();
            // Cards start unrotated; applyRotation updates this value later.
            itemAdapter.rotation = 0;
            itemAdapter.items = moduleInfos;
            itemAdapter.listener = CameraMomentView.this;
            scrollView = findViewById(R.id.discreteScrollView);
            scrollView.setOrientation(DSVOrientation.VERTICAL);
            // Registering this view is what routes scroll changes into onCurrentItemChanged.
            scrollView.onItemChangedListeners.add(CameraMomentView.this);
            // The scroll view is given the infinite wrapper, not itemAdapter, so its positions
            // must be unwrapped with getRealPosition. The observer is built with the wrapper and
            // registered on itemAdapter.
            com.yarolegovich.discretescrollview.InfiniteScrollAdapter wrapper = new com.yarolegovich.discretescrollview.InfiniteScrollAdapter();
            wrapper.wrappedAdapter = itemAdapter;
            itemAdapter.registerAdapterDataObserver(new AdapterChangeObserver(wrapper));
            adapter = wrapper;
            scrollView.setAdapter(adapter);

            scrollView.setItemTransitionTimeMillis(150);

            DiscreteScrollView view = scrollView;
            ItemScaleTransformer scaleTransformer = new ItemScaleTransformer();
            // Items away from the center scale down toward 0.9 and take a minimum alpha of 1 -
            // 0.9, about 0.1, both pivoted on the item center.
            float scale = 0.9f;
            scaleTransformer.minScale = scale;
            scaleTransformer.minAlpha = 1 - scale;
            scaleTransformer.pivotY = Pivot.Y.CENTER.create();
            scaleTransformer.pivotX = Pivot.X.CENTER.create();
            view.setItemTransformer(scaleTransformer);
        }
        // Posted on every call, including calls after the first load, and it runs 60 ms later on
        // the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new CameraMomentRunnable(this, 0), 60L);
    }

    /**
     * 方向转变
     */
    public final void onOrientationChanged(OrientationType newOrientation) {
        // Ignored while hidden. A repeated value is dropped, so each real change reaches
        // applyRotation once; PORTRAIT maps to 270 and every other value to 0.
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }
        if (newOrientation == orientation) {
            return;
        }
        orientation = newOrientation;
        if (newOrientation == OrientationType.PORTRAIT) {
            applyRotation(270);
        } else {
            //恢复横屏显示
            applyRotation(0);
        }
    }

    @Override
    public final void onClick(View v) {
        // When isBitJ is false, every pattern starts at once. When it is true, a stored
        // DESTOPK_MODULE of 1 blocks MOMENT_INCEPTION and MOMENT_SMART_INCEPTION with a toast. The
        // same value is required for PANORAMIC, BILOCATION and MOBILE_DELAY, which show a toast
        // otherwise, and all other patterns start directly.
        if (v.getId() == R.id.rl_start) {
            Objects.toString(patternType);
            if (AudioDisplayUtils.getInstance().isBitJ()) {
                if (patternType == PatternType.MOMENT_INCEPTION) {
                    boolean isUsed = AppUtil.getIntPref(context, 2, "DESTOPK_MODULE") == 1;
                    if (isUsed) {
                        SimpleToastHelper.getInstance().showText(context, context.getResources().getString(R.string.inception_available_handled_use));
                    } else {
                        startPattern();
                    }
                } else if (patternType == PatternType.MOMENT_SMART_INCEPTION) {
                    boolean isUsed = AppUtil.getIntPref(context, 2, "DESTOPK_MODULE") == 1;
                    if (isUsed) {
                        SimpleToastHelper.getInstance().showText(context, "请在手持模式下使用智能盗梦空间");
                    } else {
                        startPattern();
                    }
                } else if (patternType == PatternType.PANORAMIC) {
                    boolean isUsed = AppUtil.getIntPref(context, 2, "DESTOPK_MODULE") == 1;
                    if (isUsed) {
                        startPattern();
                    } else {
                        SimpleToastHelper.getInstance().showText(context, context.getResources().getString(R.string.panoramic_video_available_desktop_use));
                    }
                } else if (patternType == PatternType.BILOCATION) {
                    boolean isUsed = AppUtil.getIntPref(context, 2, "DESTOPK_MODULE") == 1;
                    if (isUsed) {
                        startPattern();
                    } else {
                        SimpleToastHelper.getInstance().showText(context, context.getResources().getString(R.string.cloneme_available_in_desktop_use));
                    }
                } else if (patternType == PatternType.MOBILE_DELAY) {
                    boolean isUsed = AppUtil.getIntPref(context, 2, "DESTOPK_MODULE") == 1;
                    if (isUsed) {
                        startPattern();
                    } else {
                        SimpleToastHelper.getInstance().showText(context, context.getResources().getString(R.string.motion_time_lapse_available_in_desktop_use));
                    }
                } else {
                    startPattern();
                }
            } else {
                startPattern();
            }
        } else if (v.getId() == R.id.tv_180) {
            updateDegree(180);
            // The angle is saved after the buttons update, and applyPatternVisibility reads it
            // back to decide whether the hint shows.
            AppUtil.setIntPref(context, 180, "INCEPTION_ANGLE");
        } else if (v.getId() == R.id.tv_270) {
            updateDegree(270);
            AppUtil.setIntPref(context, 270, "INCEPTION_ANGLE");
        } else if (v.getId() == R.id.view_moment_iv_draft) {
            // 草稿箱按钮不做处理
        } else if (v == muteIcon) {
            // Flips the flag, pushes it to the player, swaps the icon and saves it. It then
            // re-shows the current module so playback restarts under the new setting.
            soundState = !soundState;
            player.soundEnabled = soundState;
            if (soundState) {
                muteIcon.setBackgroundResource(R.mipmap.ic_play_sound_on);
            } else {
                muteIcon.setBackgroundResource(R.mipmap.ic_play_sound_off);
            }
            AppUtil.setBooleanPref(context, "SOUND_STATE", soundState);
            showModule(currentIndex);
        } else if (v == exitIcon) {
            // 停止播放
            if (player != null) {
                // Exiting releases playback, sets IS_QUERY_BATTERY to true and switches the
                // listener to the VIDEO pattern when one is set. It then restores
                // MomentPlayController's state.
                player.releasePlayer();
            }
            AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", true);
            if (cameraBottomViewListener != null) {
                cameraBottomViewListener.setPatternType(PatternType.VIDEO);
            }
            MomentPlayController.getInstance().restoreState();
        }
    }

    /** Lays the moment panel over the camera preview, which has the given size. */
    public void setPreviewSize(int width, int height) {
        // Does nothing while the view has no layout params, for example before it has been added
        // to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Back to the state of a fresh panel: playback released, the Hitchcock options unchecked and
     * no scroll selection, so the next showing starts from the first module.
     */
    public final void reset() {
        // Modules, adapters and rotation are kept, so a later loadModules does not rebuild the
        // list.
        if (player != null) {
            player.releasePlayer();
        }
        hitchcockView.proNearVideo.setChecked(false);
        hitchcockView.proFarVideo.setChecked(false);
        hitchcockView.landNearVideo.setChecked(false);
        hitchcockView.farVideoLayout.setChecked(false);
        isSelect = true;
        selectIndex = 0;
        scrollSelectIndex = -1;
        currentIndex = 0;
    }

    public void setCameraBottomViewListener(CameraView cameraBottomViewListener) {
        this.cameraBottomViewListener = cameraBottomViewListener;
    }

    public void setScrollBarWidth(int width) {
        // mix holds the end margin last applied, so repeating the same width does no layout work.
        // The cast requires layoutPattern's parent to be a RelativeLayout.
        if (this.mix == width) {
            return;
        }
        this.mix = width;
        LayoutParams params = (LayoutParams) layoutPattern.getLayoutParams();
        params.setMarginEnd(mix);
        layoutPattern.setLayoutParams(params);
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        // The field and the player are updated together so that showModule's null check matches
        // what the player renders into.
        player.surfaceTexture = surfaceTexture;
    }

    @Override
    public void setVisibility(int visibility) {
        // The base visibility is applied first. GONE releases playback, but INVISIBLE does not.
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            if (player != null) {
                player.releasePlayer();
            } else {
                DebugLog.getInstance();
            }
        }

        if (visibility == VISIBLE) {
            if (cameraBottomViewListener != null) {
                // On becoming visible with a listener set, a positive value from getCurrentMode
                // becomes layoutPattern's end margin, and a task is posted to run after the next
                // layout pass.
                int viewMix = cameraBottomViewListener.getCurrentMode();
                if (viewMix > 0) {
                    this.setScrollBarWidth(viewMix);
                }
                this.post(new com.google.firebase.messaging.TargetRunnable(this, 7));
            }
        }
    }

    /**
     * Starts at 0, so setScrollBarWidth(0) returns at once before any width has been applied.
     */
    public int mix = 0;
}
