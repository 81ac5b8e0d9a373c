/*
 * Shows one gimbal setting as a checkable list inside a RelativeLayout and turns a tapped row into
 * preference writes and device packets. initViews picks locale-specific illustration ids, creates
 * a main-thread Handler and wires the adapter to the shared items list. applyItemSelection then
 * updates the rows, renames the edited entry in the parent PtzSettingView, and picks a packet path
 * by currentIndex first and currentType second. Packets other than the AB duration frame are
 * posted to the Handler with short delays so they leave in a fixed order. No packet is built
 * unless markBytes holds exactly 24 bytes.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.SharedClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PtzSettingItemCallback;
import adapter.PtzSettingsAdapter2;
import app.ble2.BleServerHolder;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PtzSettingsBean;
import com.velronor.moudle.camera.bean.PtzSettingsBeanItem;
import com.velronor.moudle.camera.bean.ShootType;
import com.velronor.moudle.camera.bean.WorkParameterItem;
import com.velronor.settings.type.PtzSettingType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import debug.DebugLog;
import app.utils.AppUtils;
import app.camera.GimbalSettingsHelper;
import app.player.PlayerFactory;
import app.util.AppUtil;
import codec.PacketCodec;

/**
 * Settings panel for one gimbal option: lists the choices, shows an illustration for the current
 * one, and sends the chosen value to the gimbal. Each choice is saved to the "velronor_joy"
 * preferences before the packet is built, because the packet builders read those values back.
 */
public class PtzSettingItemView extends RelativeLayout implements PtzSettingItemCallback {

    /**
     * Kept so that initViews and the packet paths can read preferences, resources and locale after
     * construction.
     */
    public final Context context;

    public PtzSettingCallback listener;

    public RelativeLayout mainDetailsLayout;

    public RelativeLayout detailsLayout;

    public RecyclerView typeRecyclerView;

    public RelativeLayout backLayout;

    public TextView titleText;

    public ImageView detailsImage;

    /**
     * Four illustration ids filled by loadIcons and indexed by the tapped row, so a working-mode
     * index must stay below 4.
     */
    public int[] iconIds;

    public int followSpeedIcon;

    public int motorResponseIcon;

    /**
     * Position of this setting in the parent's settingsList; positions 0 and 1 go to the work mode
     * and steady style paths before currentType is checked.
     */
    public int currentIndex = 0;

    /**
     * Chooses the packet path for positions other than 0 and 1, and which illustration is shown
     * after a tap.
     */
    public PtzSettingType currentType = PtzSettingType.WORKING_MODE;

    public PtzSettingsAdapter2 adapter;

    /**
     * The same list object the adapter displays (set in initViews), so changes made here show
     * after a notify call.
     */
    public final ArrayList<PtzSettingsBeanItem> items = new ArrayList<>();

    /**
     * Bound to the main looper, so delayed sends run on the UI thread in order of their delay.
     */
    public Handler handler;

    /**
     * Loaded once in initViews; maps a work-mode name to its List of WorkParameterItem, which the
     * steady style path searches by ShootType.
     */
    public HashMap workParamMap;

    /**
     * Every packet path in applyItemSelection requires markBytes to be non-null with length 24;
     * otherwise only the rows and the image change.
     */
    public byte[] markBytes;
    public byte[] flagBytes;

    /**
     * Each constructor stores context before it calls initViews, because initViews reads it for
     * the locale, the preferences and the adapter.
     */
    public PtzSettingItemView(Context context) {
        super(context);
        this.context = context;
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_ptz_item_settings, this);
        initViews();
    }

    public PtzSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_ptz_item_settings, this);
        initViews();
    }

    public PtzSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_ptz_item_settings, this);
        initViews();
    }

    public void setMarkByte(byte[] bytes) {
    }


    /**
     * Keeps the array itself, so the motor response path writes index 11 back into the array the
     * caller passed in.
     */
    public void setFlagByte(byte[] bytes) {
        this.flagBytes = bytes;
    }

    /**
     * Builds the joystick parameter packet from four stored values: COURS_D through AppUtil, then
     * COURS_S, PAITCH_D and PAITCH_S from "velronor_joy" with defaults 5, 0 and 3. Each value is
     * narrowed to a byte.
     */
    private void getCPByte() {
        Context ctx = context;
        byte[] joyParams = {
                (byte) AppUtil.getIntPref(ctx, 0, "COURS_D"),
                (byte) ctx.getSharedPreferences("velronor_joy", 0).getInt("COURS_S", 5),
                (byte) ctx.getSharedPreferences("velronor_joy", 0).getInt("PAITCH_D", 0),
                (byte) ctx.getSharedPreferences("velronor_joy", 0).getInt("PAITCH_S", 3)
        };
        // Framed with the key from PacketCodec.getKey() and command byte 121, which differs from
        // the fixed key byte 0 that setABDuration uses.
        byte[] CP = PacketCodec.buildFrame(PacketCodec.getKey(), (byte) 121, joyParams);
        // Posted 50 ms later on the main-thread handler and not sent at once.
        handler.postDelayed(new EncryptedSendTask(CP, 2), 50);
    }

    /**
     * Maps the row index to seconds: 0→1, 1→5, 2→10, 3→30, 4→60, and any other index keeps 1. For
     * example, index 3 puts 30 into content[1], and bytes 2 to 11 stay zero.
     */
    private void setABDuration(int index) {
        int time = 1;
        if (index == 0) {
            time = 1;
        } else if (index == 1) {
            time = 5;
        } else if (index == 2) {
            time = 10;
        } else if (index == 3) {
            time = 30;
        } else if (index == 4) {
            time = 60;
        }
        // 12-byte payload: marker 2, then the duration in seconds
        byte[] content = new byte[12];
        content[0] = 2;
        content[1] = (byte) time;

        // Sent at once through BleServerHolder.server, not posted to the handler like the other
        // paths.
        byte[] frame = PacketCodec.buildFrame((byte) 0, (byte) -46, content);
        BleServerHolder.server.send(frame);
    }

    /**
     * applyItemSelection casts this listener to PtzSettingView, so any other implementation would
     * throw ClassCastException there.
     */
    public void setPtzSettingItemViewListener(PtzSettingCallback listener) {
        this.listener = listener;
    }

    //加载图标
    public final void loadIcons() {
        // Picks four illustrations by device check, then by language. Only the first branch that
        // matches applies, so the isBitH check wins over isBitF, isBitQ and isBitM.
        if (AudioDisplayUtils.getInstance().isBitH()) {
            Locale locale = AppUtils.locale;
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            if (lang.equalsIgnoreCase("ja")) {
                iconIds = new int[]{R.mipmap.pf_jp_m5, R.mipmap.ptf_jp_m5, R.mipmap.lock_jp_m5, R.mipmap.pov_jp_m5};
            } else if (lang.equalsIgnoreCase("es")) {//西班牙语
                iconIds = new int[]{R.mipmap.pf_es_m5, R.mipmap.ptf_es_m5, R.mipmap.lock_es_m5, R.mipmap.pov_es_m5};
            } else if (lang.equalsIgnoreCase("zh")) {//中文
                iconIds = new int[]{R.mipmap.pf_cn_m5, R.mipmap.ptf_m5_cn, R.mipmap.lock_cn_m5, R.mipmap.pov_cn_m5};
            } else if (lang.equalsIgnoreCase("de")) {//德语
                iconIds = new int[]{R.mipmap.pf_de_m5, R.mipmap.ptf_de_m5, R.mipmap.lock_de_m5, R.mipmap.pov_de_m5};
            } else if (lang.equalsIgnoreCase("fr")) {//法语
                iconIds = new int[]{R.mipmap.pf_fr_m5, R.mipmap.ptf_fr_m5, R.mipmap.lock_fr_m5, R.mipmap.pov_fr_m5};

            } else if (lang.equalsIgnoreCase("it")) {//意大利
                iconIds = new int[]{R.mipmap.pf_it_m5, R.mipmap.ptf_it_m5, R.mipmap.lock_it_m5, R.mipmap.pov_it_m5};
            } else if (lang.equalsIgnoreCase("ko")) {//韩语
                iconIds = new int[]{R.mipmap.pf_kr_m5, R.mipmap.ptf_kr_m5, R.mipmap.lock_kr_m5, R.mipmap.pov_kr_m5};
            } else if (lang.equalsIgnoreCase("ru")) {//俄语
                iconIds = new int[]{R.mipmap.pf_ru_m5, R.mipmap.ptf_ru_m5, R.mipmap.lock_ru_m5, R.mipmap.pov_ru_m5};
            } else {//英文
                iconIds = new int[]{R.mipmap.pf_en_m5, R.mipmap.ptf_en_m5, R.mipmap.lock_en_m5, R.mipmap.pov_en_m5};
            }
        } else if (AudioDisplayUtils.getInstance().isBitF()) {
            if (AppUtils.isChineseLocale()) {
                iconIds = new int[]{R.mipmap.pf_cn_m6, R.mipmap.ptf_cn_m6, R.mipmap.lock_cn_m6, R.mipmap.pov_cn_m6};
            } else {
                iconIds = new int[]{R.mipmap.pf_en_m6, R.mipmap.ptf_en_m6, R.mipmap.lock_en_m6, R.mipmap.pov_en_m6};
            }
        } else if (AudioDisplayUtils.getInstance().isBitQ() || AudioDisplayUtils.getInstance().isBitM()) {
            if (AppUtils.isChineseLocale()) {
                // In this branch the first two ids come in the opposite order to the other
                // branches, so row 0 shows the ptf image here.
                iconIds = new int[]{R.mipmap.ptf_cn_xe, R.mipmap.pf_cn_xe, R.mipmap.lock_cn_xe, R.mipmap.pov_cn_xe};
            } else {
                iconIds = new int[]{R.mipmap.ptf_en_xe, R.mipmap.pf_en_xe, R.mipmap.lock_en_xe, R.mipmap.pov_en_xe};
            }
        } else {
            // Fallback for devices that match none of the checks above; any language not listed
            // uses the English set.
            String lang = AppUtils.locale.getLanguage();
            if (lang.equalsIgnoreCase("ja")) {//日语
                iconIds = new int[]{R.mipmap.tilt_follow_ja, R.mipmap.pan_follow_ja, R.mipmap.all_lock_ja, R.mipmap.pov_ja};
            } else if (lang.equalsIgnoreCase("es")) {//西班牙语
                iconIds = new int[]{R.mipmap.tilt_follow_es, R.mipmap.pan_follow_es, R.mipmap.all_lock_es, R.mipmap.pov_es};
            } else if (lang.equalsIgnoreCase("zh")) {//中文
                // Chinese is split into simplified (cn) and other (hk) images; the same split
                // appears for the motor response and follow speed icons.
                if (AppUtils.isSimplifiedChinese()) {
                    iconIds = new int[]{R.mipmap.tilt_follow_cn, R.mipmap.pan_follow_cn, R.mipmap.all_lock_cn, R.mipmap.pov_cn};
                } else {
                    iconIds = new int[]{R.mipmap.tilt_follow_hk, R.mipmap.pan_follow_hk, R.mipmap.all_lock_hk, R.mipmap.pov_hk};
                }
            } else if (lang.equalsIgnoreCase("de")) {//德语
                iconIds = new int[]{R.mipmap.tilt_follow_de, R.mipmap.pan_follow_de, R.mipmap.all_lock_de, R.mipmap.pov_de};
            } else if (lang.equalsIgnoreCase("fr")) {//法语
                iconIds = new int[]{R.mipmap.tilt_follow_fr, R.mipmap.pan_follow_fr, R.mipmap.all_lock_fr, R.mipmap.pov_fr};
            } else if (lang.equalsIgnoreCase("it")) {//意大利
                iconIds = new int[]{R.mipmap.tilt_follow_it, R.mipmap.pan_follow_it, R.mipmap.all_lock_it, R.mipmap.pov_it};
            } else if (lang.equalsIgnoreCase("ko")) {//韩语
                iconIds = new int[]{R.mipmap.tilt_follow_ko, R.mipmap.pan_follow_ko, R.mipmap.all_lock_ko, R.mipmap.pov_ko};
            } else if (lang.equalsIgnoreCase("ru")) {//俄语
                iconIds = new int[]{R.mipmap.tilt_follow_ru, R.mipmap.pan_follow_ru, R.mipmap.all_lock_ru, R.mipmap.pov_ru};
            } else {//英文
                iconIds = new int[]{R.mipmap.tilt_follow_en, R.mipmap.pan_follow_en, R.mipmap.all_lock_en, R.mipmap.pov_en};
            }
        }
    }

    /**
     * Marks only the row at index as checked and redraws the whole list. The illustration changes
     * only while this view edits position 0, the working mode.
     */
    public final void selectItem(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(index == i);
        }
        adapter.notifyDataSetChanged();
        if (currentIndex == 0) {
            detailsImage.setImageResource(iconIds[index]);
        }
    }

    public final void initViews() {
        // The details layout starts hidden; only applyItemSelection makes detailsImage visible.
        mainDetailsLayout = (RelativeLayout) findViewById(R.id.rl_ptz_item_main_details);
        detailsLayout = (RelativeLayout) findViewById(R.id.rl_ptz_item_details);
        detailsLayout.setVisibility(GONE);
        //根据语言选择图片
        Locale locale = AppUtils.locale;
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        // The motor response image is fixed at construction, so a later locale change has no
        // effect until a new view is created.
        if (lang.equalsIgnoreCase("ja")) {//日语
            motorResponseIcon = R.mipmap.motor_response_ja;
        } else if (lang.equalsIgnoreCase("es")) {//西班牙语
            motorResponseIcon = R.mipmap.motor_response_es;
        } else if (lang.equalsIgnoreCase("zh")) {//中文
            if (AppUtils.isSimplifiedChinese()) {
                //zh-CN
                motorResponseIcon = R.mipmap.motor_response_cn;
            } else {
                //zh-HK
                motorResponseIcon = R.mipmap.motor_response_cn_hk;
            }
        } else if (lang.equalsIgnoreCase("de")) {//德语
            motorResponseIcon = R.mipmap.motor_response_de;
        } else if (lang.equalsIgnoreCase("fr")) {//法语
            motorResponseIcon = R.mipmap.motor_response_fr;
        } else if (lang.equalsIgnoreCase("it")) {//意大利
            motorResponseIcon = R.mipmap.motor_response_it;
        } else if (lang.equalsIgnoreCase("ko")) {//韩语
            motorResponseIcon = R.mipmap.motor_response_ko;
        } else if (lang.equalsIgnoreCase("ru")) {//俄语
            motorResponseIcon = R.mipmap.motor_response_ru;
        } else if (lang.equalsIgnoreCase("en")) {//英文
            motorResponseIcon = R.mipmap.motor_response_en;
        } else if (lang.equalsIgnoreCase("pt")) {//葡萄牙语
            motorResponseIcon = R.mipmap.motor_response_pt;
        } else {
            motorResponseIcon = R.mipmap.motor_response_en;
        }

        // Runs after the motor response choice and before the follow speed choice; all three read
        // AppUtils.locale.
        loadIcons();
        Locale locale1 = AppUtils.locale;
        // When this flag is set, every language uses the gb_3styles image for follow speed instead
        // of the follow_speed image.
        boolean userPointMode = SharedHelpers.isV2S();
        String lang1 = locale1.getLanguage();
        String country1 = locale1.getCountry();
        if (lang1.equalsIgnoreCase("ja")) {//日语
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_ja;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_ja;
            }
        } else if (lang1.equalsIgnoreCase("es")) {//西班牙语
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_es;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_es;
            }
        } else if (lang1.equalsIgnoreCase("zh")) {//中文
            if (AppUtils.isSimplifiedChinese()) {
                //zh-CN
                if (userPointMode) {
                    followSpeedIcon = R.mipmap.gb_3styles_cn;
                } else {
                    followSpeedIcon = R.mipmap.follow_speed_cn;
                }
            } else {
                //zh-HK
                if (userPointMode) {
                    followSpeedIcon = R.mipmap.gb_3styles_hans;
                } else {
                    followSpeedIcon = R.mipmap.follow_speed_hk;
                }
            }
        } else if (lang1.equalsIgnoreCase("de")) {//德语
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_de;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_de;
            }
        } else if (lang1.equalsIgnoreCase("fr")) {//法语
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_fr;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_fr;
            }
        } else if (lang1.equalsIgnoreCase("it")) {//意大利
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_it;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_it;
            }
        } else if (lang1.equalsIgnoreCase("ko")) {//韩语
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_ko;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_ko;
            }
        } else if (lang1.equalsIgnoreCase("ru")) {//俄语
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_ru;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_ru;
            }
        } else if (lang1.equalsIgnoreCase("en")) {//英文
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_en;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_en;
            }
        } else {
            if (userPointMode) {
                followSpeedIcon = R.mipmap.gb_3styles_en;
            } else {
                followSpeedIcon = R.mipmap.follow_speed_en;
            }
        }

        // Created here, before any selection, because getCPByte and applyItemSelection post to it
        // without a null check.
        handler = new Handler(Looper.getMainLooper());
        // Read once per view; steady style changes search this cached map rather than reloading
        // it.
        workParamMap = PlayerFactory.loadWorkParameters(context);

        detailsImage = (ImageView) findViewById(R.id.iv_ptz_item_details);
        RelativeLayout layoutPtz = findViewById(R.id.layout_ptz_item_ptz);
        RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rl_ptz_item_main);
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_ptz_item_top);
        titleText = (TextView) findViewById(R.id.tv_ptz_item_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_ptz_item_back);
        typeRecyclerView = (RecyclerView) findViewById(R.id.rv_ptz_item_type_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter gets the shared items list and this view as its callback, so row taps come
        // back into this view's callback methods.
        adapter = new PtzSettingsAdapter2();
        adapter.items = items;
        adapter.listener = this;
        adapter.context = context;
        backLayout.setOnClickListener(new SharedClickListener(this, 10));
        typeRecyclerView.setLayoutManager(layoutManager);
        typeRecyclerView.setAdapter(adapter);

        // The main details layout is drawn at 80% opacity.
        mainDetailsLayout.setAlpha(0.8f);
    }

    /**
     * Handles a tapped row: checks it, updates the parent list's entry, sends the matching packet
     * if markBytes is valid, and shows an illustration. Only rows whose checked state changes are
     * redrawn.
     */
    public final void applyItemSelection(int index) {
        for (int i = 0; i < items.size(); i++) {
            boolean target = index == i;
            if (items.get(i).isChecked() != target) {
                items.get(i).setChecked(target);
                adapter.notifyItemChanged(i);
            }
        }
        // The row's name becomes the new name of the edited entry in the parent settings list.
        String title = items.get(index).getName();

        if (listener != null) {
            PtzSettingView view = (PtzSettingView) listener;
            DebugLog.log();
            ArrayList settingsList = view.settingsList;
            ((PtzSettingsBean) settingsList.get(currentIndex)).setModified(true);
            ((PtzSettingsBean) settingsList.get(currentIndex)).setName(title);
            for (int i = 0; i < settingsList.size(); i++) {
                if (((PtzSettingsBean) settingsList.get(i)).getName().equals(title)) {
                    DebugLog.log();
                }
            }
            // Only the edited row of the parent list is redrawn.
            view.settingsAdapter.notifyItemChanged(currentIndex);
        }

        // Work mode: stores WORK_MODE and sends a mode packet with the course mark, pitch mark,
        // new mode and stored STEADY_STYLE (default 0). The marks come from getIntPrefOrMinusOne,
        // which may yield -1, sent as byte 0xFF.
        if (currentIndex == 0 && markBytes != null && markBytes.length == 24) {
            GimbalSettingsHelper.resetWorkMode(context);
            AppUtil.setIntPref(context, index, "WORK_MODE");
            Context ctx = context;
            int courseMsg2Mark = AppUtil.getIntPrefOrMinusOne(ctx, "COURS_MARK");
            int pitchMsg2Mark = AppUtil.getIntPrefOrMinusOne(ctx, "PITCH_MARK");
            int steadyStyle = ctx.getSharedPreferences("velronor_joy", 0).getInt("STEADY_STYLE", 0);
            // Posted after 10 ms, ahead of any 50 ms packets posted in the same tap.
            byte[] cpData = PacketCodec.buildModePacket(new byte[]{
                    (byte) courseMsg2Mark, (byte) pitchMsg2Mark, (byte) index, (byte) steadyStyle
            });
            handler.postDelayed(new EncryptedSendTask(cpData, 0), 10);
        } else if (currentIndex == 1 && markBytes != null && markBytes.length == 24) {
            AppUtil.setIntPref(context, index, "STEADY_STYLE");
            if (AudioDisplayUtils.getInstance().isAnyStatusSet()) {
                Context ctx = context;
                int courseMsg2Mark = AppUtil.getIntPrefOrMinusOne(ctx, "COURS_MARK");
                int pitchMsg2Mark = AppUtil.getIntPrefOrMinusOne(ctx, "PITCH_MARK");
                int workMode = ctx.getSharedPreferences("velronor_joy", 0).getInt("WORK_MODE", 0);
                byte[] cpData = PacketCodec.buildModePacket(new byte[]{
                        (byte) courseMsg2Mark, (byte) pitchMsg2Mark, (byte) workMode, (byte) index
                });
                handler.postDelayed(new EncryptedSendTask(cpData, 0), 10);
            } else {
                // The stored work mode indexes the works_moudle string array, and that name is the
                // key into workParamMap.
                Context ctx = context;
                int workMode = ctx.getSharedPreferences("velronor_joy", 0).getInt("WORK_MODE", 0);
                String modeName = ctx.getResources().getStringArray(R.array.works_moudle)[workMode];
                // Row index to ShootType: 0 GENERAL, 1 SOFT, 2 MOVING, 3 FAST, and any other index
                // GENERAL. The first list item with that type is used.
                ShootType shootType = index == 0 ? ShootType.GENERAL
                        : index == 1 ? ShootType.SOFT
                        : index == 2 ? ShootType.MOVING
                        : index == 3 ? ShootType.FAST
                        : ShootType.GENERAL;
                List<WorkParameterItem> dataList = (List<WorkParameterItem>) workParamMap.get(modeName);
                WorkParameterItem bean = null;
                for (int i = 0; i < dataList.size(); i++) {
                    if (shootType == dataList.get(i).getShootType()) {
                        bean = dataList.get(i);
                        break;
                    }
                }

                int courseMsg2Mark = AppUtil.getIntPrefOrMinusOne(ctx, "COURS_MARK");
                int pitchMsg2Mark = AppUtil.getIntPrefOrMinusOne(ctx, "PITCH_MARK");
                DebugLog.log();
                Objects.toString(shootType);
                byte[] cpData = PacketCodec.buildModePacket(new byte[]{
                        (byte) courseMsg2Mark, (byte) pitchMsg2Mark, (byte) workMode, (byte) index
                });
                // The mode packet goes at 10 ms, and the parameter packets below follow from 50 ms
                // on.
                handler.postDelayed(new EncryptedSendTask(cpData, 0), 10);

                if (bean != null) {
                    // send each work parameter packet 50ms apart
                    for (int m = 0; m < bean.getByteList().size(); m++) {
                        final byte[] workParams = (byte[]) bean.getByteList().get(m);
                        // Delay grows by 50 ms per packet. For three byte arrays, the sends go at
                        // 50, 100 and 150 ms, in list order.
                        handler.postDelayed(new EncryptedSendTask(workParams, 0), 50 * (m + 1));
                    }
                }
            }
        } else if (markBytes != null && markBytes.length == 24 && currentType == PtzSettingType.MOTOR_RESPONSE && flagBytes != null && flagBytes.length > 18) {
            //电机响应
            AppUtil.setIntPref(context, index, "DIANJI_S");
            byte type = (byte) index;

            byte[] flags = this.flagBytes;

            Context ctx = context;
            int starAtRoll = ctx.getSharedPreferences("velronor_joy", 0).getInt("STARAT_ROLL_S", 0);
            // Stores the new response level in the kept flag array, so a later motor response
            // packet built from it carries this value.
            flags[11] = type;

            // Payload order: flags[10], new level, flags[12], then STARAT_ROLL_S from
            // "velronor_joy" (default 0). It is posted after 50 ms.
            byte[] cpData = {
                    flags[10], type, flags[12], (byte) starAtRoll
            };
            handler.postDelayed(new EncryptedSendTask(cpData, 1), 50);
        } else if (markBytes != null && markBytes.length == 24 && currentType == PtzSettingType.CTR_AB_DURATION) {
            //AB锁
            AppUtil.setIntPref(context, index, "AB_DURATION");
            // Stores AB_DURATION, then sends the duration frame at once.
            setABDuration(index);
        } else if (markBytes != null && markBytes.length == 24 && currentType == PtzSettingType.LR_JOYSTICK_SPEED) {
            //左右打速
            int courseSV = 5;
            // Row to pan speed: 0→2, 1→5, and any other row→9. getCPByte reads COURS_S from
            // preferences rather than taking courseSV as an argument.
            if (index == 0) {
                courseSV = 2;
            } else if (index == 1) {
                courseSV = 5;
            } else {
                courseSV = 9;
            }

            // Only COURS_S is stored here; the other three joystick values in the packet are read
            // unchanged.
            AppUtil.setIntPref(context, courseSV, "COURS_S");

            // 打杆参数包
            getCPByte();
        } else if (markBytes != null && markBytes.length == 24 && currentType == PtzSettingType.UD_JOYSTICK_SPEED) {
            //上下打速
            int pitchSV = 1;
            // Row to tilt speed: 0→1, 1→3, 2→7, and any other row→3. For example, row 2 stores
            // PAITCH_S = 7 before getCPByte builds the packet.
            if (index == 0) {
                pitchSV = 1;
            } else if (index == 1) {
                pitchSV = 3;
            } else if (index == 2) {
                pitchSV = 7;
            } else {
                pitchSV = 3;
            }
            AppUtil.setIntPref(context, pitchSV, "PAITCH_S");
            // 打杆参数包
            getCPByte();
        }
        // Runs after the packet paths, even when none of them ran. Settings other than the three
        // below leave the previously shown image.
        detailsImage.setVisibility(VISIBLE);
        // For the working mode the image follows the row through iconIds, whereas follow speed and
        // motor response show one fixed image for every row.
        if (currentType == PtzSettingType.WORKING_MODE) {
            detailsImage.setImageResource(iconIds[index]);
        } else if (currentType == PtzSettingType.FOLLOW_SPEED) {
            detailsImage.setImageResource(followSpeedIcon);
        } else if (currentType == PtzSettingType.MOTOR_RESPONSE) {
            detailsImage.setImageResource(motorResponseIcon);
        }
    }
}
