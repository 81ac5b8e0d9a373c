package app.camera;

import android.content.Context;
import android.os.Handler;

import debug.DebugLog;
import app.packet.PacketCodec;
import app.util.AppUtil;

import hex.HexUtils;

public final class GimbalCommandBuilder {
    public static final GimbalCommandBuilder instance;
    public byte[] cachedBytes;

    static {
        GimbalCommandBuilder builderInstance = new GimbalCommandBuilder();
        builderInstance.cachedBytes = null;
        instance = builderInstance;
    }

    /**
     * Mode 2 stores course mark 1 and pitch mark 0; any other mode stores 0 and 1. The course mark
     * is written before it is read back, so the frame carries the value just stored.
     */
    public static byte[] buildCommandBytes(int mode, Context ctx) {
        if (mode == 2) {
            AppUtil.setIntPref(ctx, 1, "COURS_MARK");
            AppUtil.setIntPref(ctx, 0, "PITCH_MARK");
        } else {
            AppUtil.setIntPref(ctx, 0, "COURS_MARK");
            AppUtil.setIntPref(ctx, 1, "PITCH_MARK");
        }
        int courseMark = ctx.getSharedPreferences("velronor_joy", 0).getInt("COURS_MARK", 0);
        int pitchMark = 1;
        if (mode == 2) {
            pitchMark = 0;
        }
        // Frame order is course mark, pitch mark, work mode, steady style; a stored value above
        // 127 wraps to a negative byte.
        byte[] data = {
                (byte) courseMark,
                (byte) pitchMark,
                (byte) ctx.getSharedPreferences("velronor_joy", 0).getInt("WORK_MODE", 0),
                (byte) ctx.getSharedPreferences("velronor_joy", 0).getInt("STEADY_STYLE", 0)
        };
        byte[] cmd = PacketCodec.buildFrame(PacketCodec.nextSequence(), (byte) 0x7C, data);
        DebugLog.trace();
        HexUtils.bytesToHex(data);
        AppUtil.setIntPref(ctx, pitchMark, "PITCH_MARK");
        return cmd;
    }

    /**
     * Does nothing while cachedBytes is null. The mode-3 frame is posted at 80 ms and the default
     * frame at 150 ms, so they go out in that order.
     */
    public final void sendInitialCommands(Context ctx, Handler handler) {
        if (cachedBytes == null) {
            return;
        }
        AppUtil.setIntPref(ctx, 0, "COURS_MARK");
        AppUtil.setIntPref(ctx, 1, "PITCH_MARK");
        ctx.getSharedPreferences("velronor_joy", 0).getInt("STARAT_ROLL_S", 0);
        DebugLog.trace();
        byte[] cmd1 = buildCommandBytes(3, ctx);
        handler.postDelayed(new DelayedSend(cmd1, 0), 80L);
        byte[] cmd2 = PacketCodec.buildDefaultFrame();
        handler.postDelayed(new DelayedSend(cmd2, 1), 150L);
    }
}
