/*
 * Drives a motion-lapse screen for a handheld stabilizer over BLE: users pick a duration, collect
 * key points reported by the device, save or reload JSON templates, and start a recording or a
 * preview. Clicks in onClick send command frames through BleServerHolder.server, and the device's
 * replies come back through onDeviceMessage, which updates the point list, feeds the preview
 * animation and finishes runs. The recording, previewing and playingTemplate flags are shared by
 * both paths and decide which replies take effect. Playing a saved template is a multi-step
 * exchange: start sends a power command, the device's reply triggers upload of every template
 * point, and a later reply starts the run.
 */
package com.velronor.remote.widget.timelapse;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SettleScrollListener;

import com.google.android.material.tabs.TabLayout;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.velronor.remote.R;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.remote.widget.timelapse.bean.DurationCenteredEntity;
import com.velronor.remote.widget.timelapse.bean.TimeLapsePoint;
import com.velronor.remote.widget.timelapse.bean.TimelapseTemplate;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.SteadyDevice;
import app.camera.GridSpacingDecoration;
import listener.TabSelectedListener;
import app.motion.RemoteCallback;
import motionlapse.ActivityBridge;
import app.timelapse.TimelapseDialogActions;
import app.timelapse.TimelapseItemHandler;
import app.timelapse.TimelapseTipDialog;
import hex.HexUtils;
import app.protocol.PacketBuffer;
import app.dispatch.DispatchTask;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import timelapse.TimelapsePointAdapter;
import timelapse.TimelapseStateListener;
import timelapse.TimelapseTemplateAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

/**
 * Click handling is dispatched by comparing the clicked view against the four button fields, so
 * only those four views reach onClick.
 */
public class TimelapseTemplateView extends ConstraintLayout implements View.OnClickListener {
    public final MotionLapsePreviewView previewView;
    public TimelapseStateListener listener;
    /**
     * Set by the start button and cleared when the device reports the run finished, by reset, or
     * by the frame whose byte 5 is -104; while set, save, start and preview clicks are ignored.
     */
    public boolean recording;
    /**
     * Set only by the preview button, cleared on the same device replies as recording; both flags
     * true or either true disables the host activity's controls.
     */
    public boolean previewing;
    /**
     * Marks that start was pressed on the template tab and that the next device reply with code
     * 102 must upload the template's points instead of ending a run.
     */
    public boolean playingTemplate;
    public final ConstraintLayout paramSettingFrame;
    public final CenteredRecyclerView durationSelection;
    public final RecyclerView keypointRecycler;
    public final RecyclerView templateRecycler;
    public final View tipView;
    public final View dividingLine;
    public final TextView saveButton;
    public final TextView startButton;
    public final ImageView previewButton;
    public final TextView recordingText;
    public final TextView stopButton;
    public ActivityBridge activityBridge;
    public final TabLayout tabLayout;
    /**
     * Holds 0 for the parameter tab and 1 for the template tab; setTabPageVisibility treats any
     * value other than 0 as the template tab.
     */
    public int currentTab = 0;
    /**
     * The eight duration presets, in ascending order; list positions match the positions used by
     * durationSelection, so a selected position indexes straight into this list.
     */
    public final ArrayList durationEntities = new ArrayList();
    /**
     * Key points collected from the device; handed to keypointAdapter at construction, and code
     * here mutates it and then notifies the adapter.
     */
    public final ArrayList pointList = new ArrayList();
    /**
     * Templates read from disk at construction plus any saved later;
     * templateAdapter.expandedPosition indexes into this list.
     */
    public final ArrayList templates = new ArrayList();
    public final TimelapsePointAdapter keypointAdapter;
    public final TimelapseTemplateAdapter templateAdapter;
    /**
     * Four durations parsed from a device reply; when non-empty, later progress replies may
     * restart the preview timer and a finished run resets the preview point index.
     */
    public final LinkedList deviceDurations = new LinkedList();

    public TimelapseTemplateView(Context context) {
        this(context, null);
    }

    public TimelapseTemplateView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflates the layout, wires the buttons, tabs and lists, then loads saved templates; it does
     * no BLE traffic itself beyond what setVisibility might send.
     */
    public TimelapseTemplateView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this, 1);
        View.inflate(getContext(), R.layout.view_timelpase_template, this);
        this.paramSettingFrame = (ConstraintLayout) findViewById(R.id.vtt_cl_param_setting_frame);
        this.durationSelection = (CenteredRecyclerView) findViewById(R.id.vtt_rv_timelapse_duration_selection);
        this.keypointRecycler = (RecyclerView) findViewById(R.id.vtt_rv_timelapse_keypoint);
        this.templateRecycler = (RecyclerView) findViewById(R.id.vtt_rv_timelapse_template);
        this.tipView = findViewById(R.id.vtt_tv_timelapse_tip);
        this.dividingLine = findViewById(R.id.vtt_v_dividing_line);
        this.saveButton = (TextView) findViewById(R.id.vtt_tv_timelapse_save);
        this.startButton = (TextView) findViewById(R.id.vtt_tv_timelapse_start);
        this.previewButton = (ImageView) findViewById(R.id.vtt_iv_preview);
        this.recordingText = (TextView) findViewById(R.id.vtt_tv_timelapse_recording);
        this.stopButton = (TextView) findViewById(R.id.vtt_tv_stop_motion_lapse);
        this.previewView = (MotionLapsePreviewView) findViewById(R.id.vtt_view_motion_lapse_preview);
        this.saveButton.setOnClickListener(this);
        this.startButton.setOnClickListener(this);
        this.previewButton.setOnClickListener(this);
        this.stopButton.setOnClickListener(this);
        // Save and start stay disabled until at least two points exist or a template is expanded.
        setLeftBtnState(false);
        setRightBtnState(false);
        this.tabLayout = (TabLayout) findViewById(R.id.vtt_tl_tabs);
        TabLayout tabLayout2 = this.tabLayout;
        tabLayout2.addOnTabSelectedListener(tabSelectedListener);
        TabLayout.Tab parameterTab = tabLayout2.newTab();
        parameterTab.setText(R.string.parameter_setting);
        View tabView = parameterTab.view;
        // Tab views get ids 0 and 1 so listeners can tell the two pages apart by view id.
        if (tabView != null) {
            tabView.setId(0);
        }
        // The selected flag is true only when the tab bar is still empty, so the first tab added
        // becomes the selected one and the second does not.
        boolean empty = tabLayout2.getTabCount() == 0;
        tabLayout2.addTab(parameterTab, tabLayout2.getTabCount(), empty);
        TabLayout.Tab motionTab = tabLayout2.newTab();
        motionTab.setText(R.string.custom_motion);
        View tabView2 = motionTab.view;
        if (tabView2 != null) {
            tabView2.setId(1);
        }
        boolean empty2 = tabLayout2.getTabCount() == 0;
        tabLayout2.addTab(motionTab, tabLayout2.getTabCount(), empty2);
        this.durationEntities.clear();
        this.durationEntities.add(DurationCenteredEntity.createDurationCenteredEntity(60));
        this.durationEntities.add(DurationCenteredEntity.createDurationCenteredEntity(300));
        this.durationEntities.add(DurationCenteredEntity.createDurationCenteredEntity(600));
        this.durationEntities.add(DurationCenteredEntity.createDurationCenteredEntity(900));
        this.durationEntities.add(DurationCenteredEntity.createDurationCenteredEntity(1800));
        this.durationEntities.add(DurationCenteredEntity.createDurationCenteredEntity(3600));
        this.durationEntities.add(DurationCenteredEntity.createDurationCenteredEntity(7200));
        this.durationEntities.add(DurationCenteredEntity.createDurationCenteredEntity(10800));
        this.durationSelection.setItems(this.durationEntities);
        // The duration wheel starts on the first preset.
        this.durationSelection.setTargetPosition(0);
        this.durationSelection.setCenteredItemClickListener(new TimelapseItemHandler(this));
        this.durationSelection.addOnScrollListener(new SettleScrollListener(this, 3));
        RecyclerView recyclerView = this.keypointRecycler;
        // Orientation 0 is horizontal, so key points scroll sideways in one row with 8 dp spacing.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        int keypointSpacing = AudioDisplayUtils.dpToPx(8, getContext());
        recyclerView.addItemDecoration(new GridSpacingDecoration(keypointSpacing, 0, 2));
        // The snap helper settles a fling so that one item lands centered.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        this.keypointAdapter = new TimelapsePointAdapter(this.pointList);
        recyclerView.setAdapter(this.keypointAdapter);
        this.keypointAdapter.listener = new com.google.common.base.MultiListener(this, 20);
        this.templates.clear();
        // Every .json file in the motion_lapse directory is parsed into a template; other files
        // are skipped, and listFiles returns null if the directory cannot be listed, which leaves
        // the list empty. The order of File.listFiles is not guaranteed.
        File[] listFiles = FilePathUtils.getOrCreateDir(getContext(), "motion_lapse").listFiles();
        ArrayList arrayList = new ArrayList();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                if (file.getName().endsWith(".json")) {
                    TimelapseTemplate templateByPath = TimelapseTemplate.getTemplateByPath(file.getAbsolutePath());
                    Objects.toString(templateByPath);
                    if (templateByPath != null) {
                        // A template stored without a name takes its file name, extension
                        // included.
                        if (templateByPath.getTemplateName() == null) {
                            templateByPath.setTemplateName(file.getName());
                        }
                        arrayList.add(templateByPath);
                    }
                }
            }
        }
        this.templates.addAll(arrayList);
        getContext();
        RecyclerView recyclerView2 = this.templateRecycler;
        // Orientation 1 is vertical, so templates stack in a column with 16 dp spacing.
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        int templateSpacing = AudioDisplayUtils.dpToPx(16, getContext());
        recyclerView2.addItemDecoration(new GridSpacingDecoration(templateSpacing, 1, 2));
        this.templateAdapter = new TimelapseTemplateAdapter(this.templates);
        this.templateAdapter.controller = new CameraActionDispatcher(this, 15);
        recyclerView2.setAdapter(this.templateAdapter);
    }

    /**
     * These four static helpers give code outside this class a way to reach the matching private
     * setters.
     */
    public static void pushPreviewPoints(TimelapseTemplateView timelapseTemplateView, List list) {
        timelapseTemplateView.setMotionLapsePreviewPoints(list);
    }

    public static void showPreviewPanel(TimelapseTemplateView timelapseTemplateView) {
        timelapseTemplateView.setMotionLapsePreviewVisibility(true);
    }

    public static void enterPreviewState(TimelapseTemplateView timelapseTemplateView) {
        timelapseTemplateView.setPreviewState(true);
    }

    public static void selectTabPage(TimelapseTemplateView timelapseTemplateView, int i) {
        timelapseTemplateView.setTabPageVisibility(i);
    }

    /**
     * Enables or disables the save button and gives it a lighter text color when enabled than when
     * disabled.
     */
    private void setLeftBtnState(boolean z) {
        TextView textView = this.saveButton;
        textView.setEnabled(z);
        if (z) {
            textView.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            textView.setTextColor(Color.parseColor("#FF808080"));
        }
    }

    /**
     * Passing new durations also rewinds the preview to the first point, so progress always
     * restarts from point 0.
     */
    private void setMotionLapsePreviewDurations(List<Integer> list) {
        MotionLapsePreviewView motionLapsePreviewView = this.previewView;
        motionLapsePreviewView.setDurations(list);
        motionLapsePreviewView.setPointIndex(0);
    }

    /**
     * Replaces the preview's point list and rewinds it to point 0.
     */
    private void setMotionLapsePreviewPoints(List<TimeLapsePoint> list) {
        MotionLapsePreviewView motionLapsePreviewView = this.previewView;
        motionLapsePreviewView.setTimeLapsePointList(list);
        motionLapsePreviewView.setPointIndex(0);
    }

    /**
     * When shown, editing controls become INVISIBLE (value 4), which keeps their layout space so
     * nothing shifts, and the recording text, preview and stop button become VISIBLE.
     */
    private void setMotionLapsePreviewVisibility(boolean z) {
        View view = this.stopButton;
        if (z) {
            this.tabLayout.setVisibility(4);
            this.paramSettingFrame.setVisibility(4);
            this.saveButton.setVisibility(4);
            this.startButton.setVisibility(4);
            this.dividingLine.setVisibility(4);
            this.keypointRecycler.setVisibility(4);
            this.templateRecycler.setVisibility(4);
            this.recordingText.setVisibility(0);
            this.previewView.setVisibility(0);
            view.setVisibility(0);
            return;
        }
        // Hiding goes back to whatever tab was active, which also refreshes the save and start
        // button states; the three run-only views then become GONE.
        setTabPageVisibility(this.currentTab);
        this.recordingText.setVisibility(8);
        this.previewView.setVisibility(8);
        view.setVisibility(8);
    }

    /**
     * Both branches leave the start button disabled. True shows the preview label and a disabled
     * highlighted preview icon; false shows the in-progress label and re-enables the icon. The
     * activity is then told whether its controls may be used.
     */
    private void setPreviewState(boolean z) {
        TextView textView = this.recordingText;
        ImageView imageView = this.previewButton;
        if (z) {
            textView.setText(R.string.HH_RemoteControl_PreviewTimelapsePoint);
            imageView.setImageResource(R.drawable.ic_motion_lapse_preview_highlight);
            imageView.setEnabled(false);
            setRightBtnState(false);
        } else {
            textView.setText(R.string.HH_RemoteControl_TimelapseInProgress);
            imageView.setImageResource(R.drawable.ic_motion_lapse_preview_white);
            imageView.setEnabled(true);
            setRightBtnState(false);
        }
        notifyActivityState();
    }

    /**
     * Same as setLeftBtnState but for start, with its own disabled color.
     */
    private void setRightBtnState(boolean z) {
        TextView textView = this.startButton;
        textView.setEnabled(z);
        if (z) {
            textView.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            textView.setTextColor(Color.parseColor("#FFB2B2B2"));
        }
    }

    /**
     * The tab bar, save, start and divider are always made visible first; then exactly one of the
     * two pages is shown and the save label becomes save or edit to match.
     */
    private void setTabPageVisibility(int i) {
        this.tabLayout.setVisibility(0);
        this.saveButton.setVisibility(0);
        this.startButton.setVisibility(0);
        this.dividingLine.setVisibility(0);
        // On the parameter page, buttons follow the point count; on the template page they follow
        // whether a template is expanded.
        if (i == 0) {
            this.currentTab = 0;
            this.paramSettingFrame.setVisibility(0);
            this.keypointRecycler.setVisibility(0);
            this.templateRecycler.setVisibility(4);
            this.saveButton.setText(R.string.save_template);
            updatePointButtons();
            return;
        }
        this.currentTab = 1;
        this.paramSettingFrame.setVisibility(4);
        this.keypointRecycler.setVisibility(4);
        this.templateRecycler.setVisibility(0);
        this.saveButton.setText(R.string.edit_template);
        updateTemplateButtons();
    }

    /**
     * Save on the parameter tab writes a new template, and on the template tab loads the expanded
     * template back into the editor. Start begins a recording from the current points or a
     * template. Preview asks the device for a preview run, and stop asks the user to confirm
     * leaving.
     */
    @Override
    public final void onClick(View view) {
        ArrayList arrayList = this.durationEntities;
        int i;
        if (view == this.saveButton) {
            // A running recording or preview blocks both saving and editing.
            if (this.recording || this.previewing) {
                return;
            }
            this.previewView.setPointIndex(0);
            int i2 = this.currentTab;
            if (i2 == 0) {
                int selectedPosition = this.durationSelection.getSelectedPosition();
                // A wheel with no settled selection gives a position outside the preset list, and
                // then nothing is saved.
                if (selectedPosition < 0 || selectedPosition >= arrayList.size()) {
                    return;
                }
                DurationCenteredEntity durationCenteredEntity = (DurationCenteredEntity) arrayList.get(selectedPosition);
                TimelapseTemplate timelapseTemplate = new TimelapseTemplate();
                // The file name is the formatted current time plus .json; two saves that format to
                // the same text share one file name.
                timelapseTemplate.setTemplateName(FilePathUtils.fileNameFormat.format(new Date()) + ".json");
                timelapseTemplate.setDuration(durationCenteredEntity.getDuration());
                // A copy is stored, so later edits to pointList do not change the saved template.
                timelapseTemplate.setTimeLapsePointList(new ArrayList(this.pointList));
                File orCreateDir = FilePathUtils.getOrCreateDir(getContext(), "motion_lapse");
                File file = new File(orCreateDir, timelapseTemplate.getTemplateName());
                TimelapseTemplate.saveTemplate(timelapseTemplate, file.getAbsolutePath());
                // The template joins the list only if its file exists after saving, so a failed
                // write adds nothing.
                String absolutePath = file.exists() ? file.getAbsolutePath() : null;
                if (absolutePath != null) {
                    this.templates.add(timelapseTemplate);
                    this.templateAdapter.notifyItemRangeChanged(0, this.templates.size());
                    return;
                }
                return;
            }
            // Editing needs an expanded template, which expandedPosition marks with any value
            // above -1.
            int i3 = this.templateAdapter.expandedPosition;
            if (i3 > -1) {
                TimelapseTemplate timelapseTemplate2 = (TimelapseTemplate) this.templates.get(i3);
                int duration = timelapseTemplate2.getDuration();
                int size = arrayList.size();
                int i4 = 0;
                // Linear search for the preset whose duration equals the template's; for example a
                // template of 600 matches position 2. A duration not among the presets leaves i at
                // -1 and nothing is loaded.
                while (true) {
                    if (i4 >= size) {
                        i = -1;
                        break;
                    } else if (((DurationCenteredEntity) arrayList.get(i4)).getDuration() == duration) {
                        i = i4;
                        break;
                    } else {
                        i4++;
                    }
                }
                if (i >= 0) {
                    TabLayout tabLayout2 = this.tabLayout;
                    // Switches to the parameter tab first, so the loaded points are shown on the
                    // page that edits them.
                    tabLayout2.selectTab(tabLayout2.getTabAt(0), true);
                    this.durationSelection.setTargetPosition(i);
                    this.pointList.clear();
                    this.pointList.addAll(timelapseTemplate2.getTimeLapsePointList());
                    this.keypointAdapter.notifyDataSetChanged();
                    updatePointButtons();
                }
            }
        } else if (view == this.startButton) {
            // Starting is ignored while a run or preview is active; otherwise recording is set
            // before any frame is sent.
            if (this.recording || this.previewing) {
                return;
            }
            this.previewView.setPointIndex(0);
            this.recording = true;
            this.previewing = false;
            // Template tab: a missing or out-of-range expanded position cancels the start. A valid
            // one marks playingTemplate and sends a power command; the points are uploaded only
            // when the device answers with code 102 in onDeviceMessage.
            if (this.currentTab != 0) {
                int i5 = this.templateAdapter.expandedPosition;
                if (i5 == -1 || i5 >= this.templates.size()) {
                    this.recording = false;
                } else {
                    TimelapseTemplate timelapseTemplate3 = (TimelapseTemplate) this.templates.get(i5);
                    setPreviewState(false);
                    timelapseTemplate3.getTimeLapsePointList();
                    this.playingTemplate = true;
                    BleServerHolder.server.settings.sendPowerCommand(false, true);
                }
            } else {
                // Parameter tab: the preview gets a copy of the current points, and the frame
                // below starts a recording with the selected preset.
                setMotionLapsePreviewPoints(new ArrayList(this.pointList));
                DurationCenteredEntity durationCenteredEntity2 = (DurationCenteredEntity) arrayList.get(this.durationSelection.getSelectedPosition());
                // Minutes and seconds are narrowed to bytes, so each must fit in -128..127 to
                // arrive unchanged.
                byte min = (byte) durationCenteredEntity2.getMin();
                byte sec = (byte) durationCenteredEntity2.getSec();
                BleServerManager bleServerManager = BleServerHolder.server;
                SteadyDevice settings = bleServerManager.settings;
                // Argument order is flag, 0, seconds, minutes; flag 0 here means a recording and
                // the preview button sends 1, the same choice as previewFlag in onDeviceMessage.
                bleServerManager.sendNormal(settings.buildFrame((byte) 101, 0, 0, sec, min));
                notifyActivityState();
            }
            setMotionLapsePreviewVisibility(true);
        } else if (view == this.previewButton) {
            // Preview needs at least two points; with fewer a long toast explains why and nothing
            // is sent.
            if (this.pointList.size() < 2) {
                Toast.makeText(getContext(), R.string.motion_lapse_less_than_two_points, 1).show();
            } else if (!this.recording && !this.previewing) {
                this.previewing = true;
                setPreviewState(true);
                DurationCenteredEntity durationCenteredEntity3 = (DurationCenteredEntity) arrayList.get(this.durationSelection.getSelectedPosition());
                byte min2 = (byte) durationCenteredEntity3.getMin();
                byte sec2 = (byte) durationCenteredEntity3.getSec();
                BleServerManager bleServerManager2 = BleServerHolder.server;
                SteadyDevice settings2 = bleServerManager2.settings;
                // Same frame as a recording but with flag 1 for a preview run.
                bleServerManager2.sendNormal(settings2.buildFrame((byte) 101, 1, 0, sec2, min2));
                notifyActivityState();
                // Unlike start, the preview is given pointList itself rather than a copy.
                setMotionLapsePreviewPoints(this.pointList);
                setMotionLapsePreviewVisibility(true);
            }
        } else if (view == this.stopButton) {
            // The confirmation dialog only appears when activityBridge is set; the cast means it
            // must be a RemoteActivity, and any other type throws ClassCastException.
            RemoteCallback exitCallback = new RemoteCallback(this, 1);
            ActivityBridge activityBridge2 = this.activityBridge;
            RemoteActivity remoteActivity2 = activityBridge2 != null ? (RemoteActivity) activityBridge2 : null;
            Objects.toString(remoteActivity2);
            if (remoteActivity2 != null) {
                FragmentManager fragmentManager = remoteActivity2.getSupportFragmentManager();
                TimelapseTipDialog timelapseTipDialog = new TimelapseTipDialog();
                timelapseTipDialog.listener = exitCallback;
                // contentResId is stored on the dialog and, if its content view already exists,
                // also applied to that view directly.
                int tipContentId = timelapseTipDialog.contentResId = R.string.tip_of_exit_timelapse_recording;
                TextView contentView = timelapseTipDialog.contentView;
                if (contentView != null) {
                    contentView.setText(tipContentId);
                }
                timelapseTipDialog.show(fragmentManager, "MotionLapseTip");
            }
        }
    }

    /**
     * Cancelling here stops the preview Timer's background thread, which would otherwise keep
     * ticking after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Timer timer = this.previewView.timer;
        if (timer != null) {
            timer.cancel();
            this.previewView.timer = null;
        }
    }

    public void setActivityBridge(ActivityBridge activityBridge2) {
        this.activityBridge = activityBridge2;
    }

    public void setListener(TimelapseStateListener timelapseStateListener) {
        this.listener = timelapseStateListener;
    }

    /**
     * Every visibility change also sends a power command: true when becoming VISIBLE (0), false
     * for INVISIBLE or GONE.
     */
    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        SteadyDevice settings = BleServerHolder.server.settings;
        if (i == 0) {
            settings.sendPowerCommand(true, true);
        } else {
            settings.sendPowerCommand(false, true);
        }
    }

    /**
     * Returns the screen to its idle editing state: flags cleared, preview label restored, timer
     * stopped, editing controls shown, points cleared and the wheel back on its first preset.
     */
    public final void reset() {
        this.recording = false;
        this.previewing = false;
        this.playingTemplate = false;
        setPreviewState(false);
        BleServerManager bleServerManager = BleServerHolder.server;
        // The power command is sent false and then true, in that order.
        bleServerManager.settings.sendPowerCommand(false, true);
        bleServerManager.settings.sendPowerCommand(true, true);
        MotionLapsePreviewView motionLapsePreviewView = this.previewView;
        Timer timer = motionLapsePreviewView.timer;
        if (timer != null) {
            timer.cancel();
            motionLapsePreviewView.timer = null;
        }
        // The preview point index is reset only when device durations are known.
        if (this.deviceDurations.size() > 0) {
            motionLapsePreviewView.setPointIndex(0);
        }
        setMotionLapsePreviewVisibility(false);
        clearPoints();
    }

    /**
     * Parses a reply frame from the device. Frames that fail PacketBuffer.isValidFrame are
     * ignored; byte 5 selects the message kind and, for kind -111, byte 6 selects a sub-code.
     */
    public final void onDeviceMessage(byte[] bArr) {
        HexUtils.bytesToHex(bArr);
        if (PacketBuffer.isValidFrame(bArr)) {
            byte b = bArr[5];
            // Kind -104 clears both run flags and restores the preview label without hiding the
            // preview panel.
            if (b == -104) {
                this.previewing = false;
                this.recording = false;
                setPreviewState(false);
            } else if (b == -111) {
                // Sub-codes below 5 use byte 7 as the point index; sub-codes 98 to 100 are
                // ignored, and 101, 102 and 105 drive the run.
                byte b2 = bArr[6];
                BleServerManager bleServerManager = BleServerHolder.server;
                SteadyDevice settings = bleServerManager.settings;
                if (b2 < 5) {
                    byte b3 = bArr[7];
                    if (b2 == 1) {
                        // Key point report: index is 1-based, angles are in tenths of a degree.
                        int i = b3 - 1;
                        // For example, a key point index of 1 gives i = 0, and a raw value of 455
                        // gives 45.5 degrees.
                        float tiltDegree = ((float) HexUtils.toShort(bArr[8], bArr[9])) / 10.0f;
                        float rollDegree = ((float) HexUtils.toShort(bArr[10], bArr[11])) / 10.0f;
                        float panDegree = ((float) HexUtils.toShort(bArr[12], bArr[13])) / 10.0f;
                        ArrayList arrayList = this.pointList;
                        // An index inside the list updates that point in place. Any larger index
                        // appends a new point at the end instead of at that index, so with two
                        // points, a report for index 5 becomes the third point.
                        if (i < arrayList.size()) {
                            TimeLapsePoint timeLapsePoint = (TimeLapsePoint) arrayList.get(i);
                            timeLapsePoint.setTiltDegree(tiltDegree);
                            timeLapsePoint.setRollDegree(rollDegree);
                            timeLapsePoint.setPanDegree(panDegree);
                            this.keypointAdapter.notifyItemChanged(i);
                            this.keypointRecycler.post(new DispatchTask(i, 6, this));
                        } else {
                            // New points reported by the device are created with type 0.
                            TimeLapsePoint timeLapsePoint2 = new TimeLapsePoint();
                            timeLapsePoint2.setType(0);
                            timeLapsePoint2.setTiltDegree(tiltDegree);
                            timeLapsePoint2.setRollDegree(rollDegree);
                            timeLapsePoint2.setPanDegree(panDegree);
                            arrayList.add(timeLapsePoint2);
                            this.keypointAdapter.notifyDataSetChanged();
                            this.keypointRecycler.post(new DispatchTask(i, 6, this));
                        }
                        // Adding or changing a point may cross the two-point threshold that
                        // enables save and start.
                        updatePointButtons();
                    } else if (b2 == 2) {
                        // Sub-code 2 only shows a short toast.
                        Toast.makeText(getContext(), R.string.hint_near_get_shoot_point, 0).show();
                    }
                } else if (b2 == 98) {
                    byte value = bArr[8];
                } else if (b2 == 99) {
                    // Nothing to do for this code.
                } else if (b2 != 100) {
                    LinkedList linkedList = this.deviceDurations;
                    // Sub-code 101 is the device's answer to a start or preview frame.
                    if (b2 == 101) {
                        if (this.recording || this.previewing) {
                            // The device readied the run or preview the app asked for: 103 sets
                            // it going.
                            bleServerManager.sendNormal(settings.buildFrame((byte) 103, 0, 0, 0, 0));
                        }
                        // A frame of at least 20 bytes carries four 16-bit durations in bytes 7 to
                        // 14, read as pairs (7,8), (9,10), (11,12) and (13,14); these feed the
                        // preview and start its timer in mode 1. A shorter frame clears any known
                        // durations.
                        if (bArr.length >= 20) {
                            linkedList.clear();
                            for (int i2 = 0; i2 < 4; i2++) {
                                int i3 = i2 * 2;
                                linkedList.add(Integer.valueOf(HexUtils.toShort(bArr[i3 + 7], bArr[i3 + 8])));
                            }
                            setMotionLapsePreviewDurations(linkedList);
                            startPreviewTimer(1);
                        } else {
                            linkedList.clear();
                            this.previewView.setDurations(null);
                        }
                    } else if (b2 == 102) {
                        // Sub-code 102 either continues a template start or reports that a run
                        // finished, depending on playingTemplate.
                        if (this.playingTemplate) {
                            this.playingTemplate = false;
                            settings.sendPowerCommand(true, true);
                            int i4 = this.templateAdapter.expandedPosition;
                            // With no expanded template the method returns here, before the timer
                            // cleanup at the end of this branch.
                            if (i4 == -1) {
                                return;
                            }
                            TimelapseTemplate timelapseTemplate = (TimelapseTemplate) this.templates.get(i4);
                            // Points are numbered from 1 in the upload frames.
                            int i5 = 1;
                            for (TimeLapsePoint timeLapsePoint3 : timelapseTemplate.getTimeLapsePointList()) {
                                float panDegree2 = timeLapsePoint3.getPanDegree();
                                float tiltDegree2 = timeLapsePoint3.getTiltDegree();
                                // Each angle is truncated to a whole degree and halved, with Java
                                // division rounding toward zero: 45.7 becomes 22 and -91.3 becomes
                                // -45. A halved value outside -128..127 wraps when cast to byte,
                                // so 300 degrees gives 150, which is sent as -106.
                                byte panValue = (byte) (((short) ((int) panDegree2)) / 2);
                                byte tiltValue = (byte) (((short) ((int) tiltDegree2)) / 2);
                                BleServerManager bleServerManager2 = BleServerHolder.server;
                                // Each point takes two frames: code 110 with tilt and pan, then
                                // code 112 with roll, both tagged with the point number.
                                bleServerManager2.sendNormal(settings.buildFrame((byte) 110, tiltValue, panValue, i5, 0));
                                bleServerManager2.sendNormal(settings.buildFrame((byte) 112, (byte) (((short) ((int) timeLapsePoint3.getRollDegree())) / 2), 0, i5, 0));
                                i5++;
                            }
                            // After the last point, the same start frame as the parameter tab is
                            // sent using the template's own minutes and seconds; its 101 reply
                            // then triggers code 103.
                            int previewFlag = this.previewing ? 1 : 0;
                            int min = timelapseTemplate.getMin();
                            int sec = timelapseTemplate.getSec();
                            BleServerManager bleServerManager3 = BleServerHolder.server;
                            SteadyDevice settings3 = bleServerManager3.settings;
                            bleServerManager3.sendNormal(settings3.buildFrame((byte) 101, previewFlag, 0, (byte) sec, (byte) min));
                            notifyActivityState();
                        } else {
                            // A finished recording shows a completion dialog with no cancel
                            // button, again only when activityBridge is a RemoteActivity; a
                            // finished preview shows nothing.
                            if (this.recording) {
                                TimelapseDialogActions completedActions = new TimelapseDialogActions(this, settings);
                                ActivityBridge activityBridge2 = this.activityBridge;
                                RemoteActivity remoteActivity;
                                if (activityBridge2 != null) {
                                    remoteActivity = (RemoteActivity) activityBridge2;
                                } else {
                                    remoteActivity = null;
                                }
                                Objects.toString(remoteActivity);
                                if (remoteActivity != null) {
                                    FragmentManager fragmentManager = remoteActivity.getSupportFragmentManager();
                                    TimelapseTipDialog timelapseTipDialog = new TimelapseTipDialog();
                                    timelapseTipDialog.listener = completedActions;
                                    int tipContentId = timelapseTipDialog.contentResId = R.string.HH_RemoteControl_TimelapseCompleted;
                                    TextView contentView = timelapseTipDialog.contentView;
                                    if (contentView != null) {
                                        contentView.setText(tipContentId);
                                    }
                                    timelapseTipDialog.showCancel = false;
                                    timelapseTipDialog.show(fragmentManager, "MotionLapseSuccessTip");
                                }
                            }
                            // Returns to the tab page that was active, clears both flags and
                            // refreshes the buttons for that page.
                            setMotionLapsePreviewVisibility(false);
                            this.previewing = false;
                            this.recording = false;
                            setPreviewState(false);
                            if (this.currentTab == 0) {
                                updatePointButtons();
                            } else {
                                updateTemplateButtons();
                            }
                        }
                        // Both outcomes of 102, except the early return above, stop the preview
                        // animation.
                        MotionLapsePreviewView motionLapsePreviewView = this.previewView;
                        Timer timer = motionLapsePreviewView.timer;
                        if (timer != null) {
                            timer.cancel();
                            motionLapsePreviewView.timer = null;
                        }
                        if (linkedList.size() > 0) {
                            motionLapsePreviewView.setPointIndex(0);
                        }
                    } else if (b2 == 105 && linkedList.size() > 0) {
                        // Sub-code 105 restarts the preview timer with byte 7 as its mode, but
                        // only once durations are known from a 101 reply.
                        startPreviewTimer(bArr[7]);
                    }
                }
            }
        }
    }

    /**
     * On the template page, save and start are enabled together exactly when a template is
     * expanded.
     */
    public final void updateTemplateButtons() {
        if (this.templateAdapter.expandedPosition == -1) {
            setLeftBtnState(false);
            setRightBtnState(false);
        } else {
            setLeftBtnState(true);
            setRightBtnState(true);
        }
    }

    /**
     * On the parameter page, save and start need at least two points, the same minimum the preview
     * button enforces.
     */
    public final void updatePointButtons() {
        if (this.pointList.size() > 1) {
            setLeftBtnState(true);
            setRightBtnState(true);
            return;
        }
        setLeftBtnState(false);
        setRightBtnState(false);
    }

    /**
     * Assumes the listener is a ScreenCallbacks whose target is a RemoteActivity; the activity's
     * controls are disabled while recording or previewing and enabled otherwise. With no listener
     * set, nothing happens.
     */
    public final void notifyActivityState() {
        TimelapseStateListener stateListener = this.listener;
        if (stateListener != null) {
            if (this.recording) {
                ((RemoteActivity) ((com.google.android.material.internal.ScreenCallbacks) stateListener).target).setControlsEnabled(false);
            } else if (this.previewing) {
                ((RemoteActivity) ((com.google.android.material.internal.ScreenCallbacks) stateListener).target).setControlsEnabled(false);
            } else {
                ((RemoteActivity) ((com.google.android.material.internal.ScreenCallbacks) stateListener).target).setControlsEnabled(true);
            }
        }
    }

    /**
     * Resets the wheel to its first preset and deselects any point (-1) before the adapter redraws
     * the now empty list.
     */
    public final void clearPoints() {
        this.durationSelection.setTargetPosition(0);
        this.pointList.clear();
        TimelapsePointAdapter timelapsePointAdapter = this.keypointAdapter;
        timelapsePointAdapter.selectedPosition = -1;
        timelapsePointAdapter.notifyDataSetChanged();
    }

    /**
     * Any running timer is cancelled first, so only one ever drives the preview. Start time and
     * progress reset, and the task then runs at once and every 24 ms, about 41 times a second, on
     * the Timer's own thread.
     */
    public final void startPreviewTimer(int i) {
        MotionLapsePreviewView motionLapsePreviewView = this.previewView;
        Timer timer = motionLapsePreviewView.timer;
        if (timer != null) {
            timer.cancel();
            motionLapsePreviewView.timer = null;
        }
        motionLapsePreviewView.startTime = System.currentTimeMillis();
        if (motionLapsePreviewView.mode != i) {
            motionLapsePreviewView.mode = i;
        }
        motionLapsePreviewView.progress = 0.0f;
        motionLapsePreviewView.timer = new Timer();
        motionLapsePreviewView.timer.schedule(new app.ble.DispatchTask(motionLapsePreviewView), 0L, 24L);
    }
}
