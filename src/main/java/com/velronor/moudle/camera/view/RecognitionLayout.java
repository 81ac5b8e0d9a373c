/*
 * Holds the face and object recognition buttons, turns both icons by 270 degrees on creation, and
 * swaps each icon between its pressed and normal image on request. updateRecognitionState reacts
 * to recognition starting or stopping by flipping the IS_QUERY_BATTERY preference. When the stored
 * pitch-mark setting is 2, it also sends a gimbal command and a delayed query packet. Outside the
 * time-lapse pattern types it updates MomentPlayController, so patternType, set through
 * setPatternType, decides that last step.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.moudle.camera.bean.PatternType;
import app.camera.GimbalCommandBuilder;
import app.camera.MomentPlayController;
import debug.DebugLog;
import codec.PacketCodec;
import app.work.SwitchTask;
import app.util.AppUtil;

import java.util.Objects;

/**
 * Face and object recognition buttons. Clicks are forwarded to the listener, which must be a
 * CameraActivity.
 */
public class RecognitionLayout extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout objectRecognitionLayout;
    public ImageView objectIcon;
    public RelativeLayout faceRecognitionLayout;
    public ImageView faceIcon;
    /**
     * Never reassigned, so getRecognitionType always returns NORMAL.
     */
    public final RecognitionType recognitionType = RecognitionType.NORMAL;
    public final Context context;
    public RecognitionListener recognitionListener;
    /**
     * Defaults to VIDEO, so updateRecognitionState drives MomentPlayController until one of the
     * time-lapse types is set.
     */
    public PatternType patternType = PatternType.VIDEO;
    public int rotationDegrees;

    public RecognitionLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RecognitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RecognitionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.layout_recognition, this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ly_operation);
        faceRecognitionLayout = findViewById(R.id.rl_face_recognition);
        faceIcon = findViewById(R.id.iv_face_recognition);
        objectRecognitionLayout = findViewById(R.id.rl_object_recognition);
        objectIcon = findViewById(R.id.iv_object_recognition);
        faceRecognitionLayout.setOnClickListener(this);
        objectRecognitionLayout.setOnClickListener(this);

        // Always true during construction because the field starts at 0, so every instance shows
        // both icons turned by 270 degrees.
        if (rotationDegrees != 270) {
            rotationDegrees = 270;
            objectIcon.setRotation(rotationDegrees);
            faceIcon.setRotation(rotationDegrees);
        }


        // Each construction clears legacyMode on the shared BleSession instance.
        BleSession.getInstance().legacyMode = false;
    }

    public RecognitionListener getRecognitionLayoutListener() {
        return this.recognitionListener;
    }

    public RecognitionType getRecognitionType() {
        return this.recognitionType;
    }

    public void setPatternType(PatternType patternType) {
        this.patternType = patternType;
    }

    /**
     * true marks recognition starting: battery queries are turned off and command 2 is built.
     * false turns them back on and uses command 3.
     */
    public final void updateRecognitionState(boolean isRunning) {
        if (isRunning) {

            AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", false);
            SharedPreferences sp = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE);
            // A missing key reads as 1, so nothing is sent to the gimbal unless
            // CACHE_PITCH_MARK_DEFAULT was stored as 2 in the same preferences file getCPByte
            // reads.
            int cache_PITCH_MARK_DEFAULT = sp.getInt("CACHE_PITCH_MARK_DEFAULT", 1);
            DebugLog.getInstance();
            if (cache_PITCH_MARK_DEFAULT == 2) {
                byte[] queryCPByte = GimbalCommandBuilder.buildCommandBytes(2, context);

                // The command goes out at once, and the query packet follows 100 ms later through
                // a SwitchTask posted on the main looper.
                BleServerHolder.server.send(queryCPByte);

                byte[] bytes = PacketCodec.buildQueryPacket();
                Handler handler = new Handler(Looper.getMainLooper());
                SwitchTask task = new SwitchTask(9, this, bytes);
                handler.postDelayed(task, 100);
            }
        } else {

            AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", true);
            SharedPreferences sp = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE);
            int cache_PITCH_MARK_DEFAULT = sp.getInt("CACHE_PITCH_MARK_DEFAULT", 1);
            DebugLog.getInstance();
            if (cache_PITCH_MARK_DEFAULT == 2) {
                byte[] queryCPByte = GimbalCommandBuilder.buildCommandBytes(3, context);

                BleServerHolder.server.send(queryCPByte);

                byte[] bytes = PacketCodec.buildQueryPacket();
                Handler handler = new Handler(Looper.getMainLooper());
                SwitchTask task = new SwitchTask(9, this, bytes);
                handler.postDelayed(task, 100);
            }
        }
        DebugLog.getInstance();
        Objects.toString(patternType);


        // MOBILE_DELAY, TIME_LAPSE_MOVING and TIME_LAPSE leave the playback controller alone.
        // Every other type sets the recording state on start and restores it on stop.
        if (patternType != PatternType.MOBILE_DELAY
                && patternType != PatternType.TIME_LAPSE_MOVING
                && patternType != PatternType.TIME_LAPSE) {
            if (isRunning) {
                MomentPlayController momentPlayController = MomentPlayController.getInstance();
                momentPlayController.updateRecordState(true);
            } else {
                MomentPlayController momentPlayController = MomentPlayController.getInstance();
                momentPlayController.restoreState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches cast the listener to CameraActivity, so any other listener type throws
        // ClassCastException on click.
        if (v.getId() == R.id.rl_face_recognition) {
            // A null listener makes the tap do nothing, and clicks from any other view id are
            // ignored.
            if (recognitionListener != null) {
                ((CameraActivity) recognitionListener).toggleStateFlag();
            }
        } else if (v.getId() == R.id.rl_object_recognition) {
            if (recognitionListener != null) {
                ((CameraActivity) recognitionListener).toggleCaptureState();
            }
        }
    }

    public void setRecognitionLayoutListener(RecognitionListener listener) {
        this.recognitionListener = listener;
    }

    /**
     * Changes only the icon and sends no command; setObjectTrack behaves the same way.
     */
    public void setFaceDetect(boolean isOpen) {
        if (isOpen) {
            faceIcon.setImageResource(R.mipmap.ic_face_recognition_pressed);
        } else {
            faceIcon.setImageResource(R.mipmap.ic_face_recognition_normal);
        }
    }

    public void setObjectTrack(boolean isOpen) {
        if (isOpen) {
            objectIcon.setImageResource(R.mipmap.ic_object_recognition_pressed);
        } else {
            objectIcon.setImageResource(R.mipmap.ic_object_recognition_normal);
        }
    }

    public enum RecognitionType {
        FACE, OBJECT, NORMAL
    }
}
