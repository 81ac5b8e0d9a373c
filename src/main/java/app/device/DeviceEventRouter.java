/*
 * Routes callbacks from many app interfaces to one delegate held in target, with kind choosing the
 * branch in the callbacks that have more than one. Most callbacks cast target to the single type
 * they need, such as a fragment, an activity, a ConnectionHandler, a BleUpgradeManager, a
 * SecretKey or a MediaHelper, and then forward to it or act on it. A router therefore only works
 * for the callbacks that match the object it was built with; any other callback throws
 * ClassCastException. readBlock turns a numeric command and a value into an encoded device packet
 * in two steps: it fills a PacketState with group, parameter and value codes, then picks a header
 * builder from the group. decrypt uses an AES key that the four-string constructor derives once,
 * up front.
 */
package app.device;

import android.bluetooth.BluetoothHeadset;
import android.util.Log;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.calvetec.bean.BleAcceptState;
import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.activity.LookAtPDFActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.hohempro.baselib.utils.FileCallback;
import com.calvetec.hohempro.fragment.AccountDeleteStep1Fragment;
import com.calvetec.hohempro.fragment.ProductFilesFragment;
import com.solvifen.swiss.sdk.a.c.b$b;
import com.solvifen.swiss.sdk.a.c.b$c;
import com.solvifen.swiss.sdk.a.c.b$e;
import com.solvifen.swiss.sdk.a.c.b$h;
import com.solvifen.swiss.sdk.a.c.b$i;
import com.solvifen.swiss.sdk.a.c.b$j;
import com.solvifen.swiss.sdk.a.c.b$k;
import com.solvifen.swiss.sdk.a.c.b$l;
import com.solvifen.swiss.sdk.a.c.b$m;
import com.solvifen.swiss.sdk.a.c.b$o;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.camera.MediaHelper;
import app.camera4.SyncLock;
import app.common2.CommonUtils;
import app.config.ProductListCallback;
import app.di.NtpTimeBase;
import app.http.ResultCallback;
import app.http.StringCallback;
import progress.DownloadProgress;
import protocol.PacketHeaderProvider;
import app.packet.SessionHeader;
import app.packet.TimestampHeader;
import catalog.ProductAdapter;
import app.codec.ByteCallback;
import encoding.ByteEncoder;
import app.channel.ChannelListener;
import io.buffer.DataSource;
import io.buffer.PacketState;
import math.StringUtils;
import app.connection.ConnectionHandler;
import debug.DebugLog;
import app.transfer.TransferCallback;
import app.work.WorkingCallback;
import firmware.FirmwareUpgrader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * Implementing all these interfaces lets one instance be passed wherever any of them is expected.
 * Which methods actually work depends on the runtime type of target, so pair each instance only
 * with the callbacks that fit the object it wraps.
 */
public final class DeviceEventRouter
        implements ResultCallback, ProductListCallback, StringCallback, TransferCallback,
                   ByteCallback, ChannelListener, WorkingCallback, ConnectionHandler,
                   DataSource, FileCallback {

    /**
     * The delegate that every type-specific callback casts to. It is final, so the casts in each
     * method always see the object given at construction, and the null checks only matter when a
     * null delegate was passed in.
     */
    public final Object target;
    /**
     * Selects the branch in onError(String) and onFileReady: 1 and 2 for onError, 0 for
     * onFileReady. Each constructor sets it (5, 6 or caller-supplied), and it is public and
     * mutable, so outside code can change the branch after construction.
     */
    public int kind;

    public DeviceEventRouter(FirmwareUpgrader firmwareUpgrader) {
        // Kind 5 is not 0, so onFileReady takes its default branch for this instance. That branch
        // casts target to BleUpgradeManager.
        this.target = firmwareUpgrader;
        this.kind = 5;
    }

    public DeviceEventRouter(Object delegate, int kind) {
        // General form: the caller must give a delegate whose type matches the callbacks this
        // instance will receive, and a kind that selects the wanted branch.
        this.target = delegate;
        this.kind = kind;
    }

    // The target holds the secret key derived from the four encoded inputs.
    public DeviceEventRouter(String t1, String t2, String t3, String t4) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Kind 6 marks the key-holding variant. No switch here tests for 6; decrypt relies only on
        // target being a SecretKey.
        this.kind = 6;
        // Each string is passed through ByteEncoder.decode before derivation, so the inputs must
        // be in the form decode accepts. NoSuchAlgorithmException and InvalidKeySpecException from
        // derivation propagate, and no router is created when they occur. The last argument is
        // passed as given.
        SecretKey aesKey = CommonUtils.deriveAesKey(
            ByteEncoder.decode(t1),
            ByteEncoder.decode(t2),
            ByteEncoder.decode(t3),
            ByteEncoder.decode(t4),
            5000
        );
        this.target = aesKey;
    }

    public DeviceEventRouter(int kind) {
        this.kind = kind;
        // Only kind 11 gets a MediaHelper, the type readBlock requires. Every other kind gets a
        // FourSlotHolder, so readBlock on such an instance throws ClassCastException.
        this.target = (kind == 11) ? new MediaHelper() : new com.google.firebase.messaging.FourSlotHolder(11);
    }

    @Override
    public void onError(String msg) {
        // Any kind other than 1 or 2 matches no case, so the message is silently ignored.
        switch (kind) {
            case 1:
                synchronized (SyncLock.class) {
                }
                // getActivity() is null once the fragment is detached, and then the message is
                // dropped. Otherwise the message is posted to the UI thread tagged 20, which
                // distinguishes it from the 21 used by onSuccess.
                if (((AccountDeleteStep1Fragment) target).getActivity() != null) {
                    ((AccountDeleteStep1Fragment) target).getActivity().runOnUiThread(new com.google.firebase.concurrent.TargetPayloadRunnable(20, this, msg));
                }
                break;
            case 2:
                DebugLog.trace();
                break;
        }
    }

    @Override
    public String decrypt(String input, String str) {
        // A target that is not a SecretKey throws ClassCastException here. A null key turns
        // decryption off, and the input is returned unchanged.
        SecretKey secretKey = (SecretKey) this.target;
        if (secretKey == null) {
            return input;
        }
        try {
            // The input is decoded with ByteEncoder, decrypted with the derived key and read as
            // UTF-8. Example: a wrong key or corrupt ciphertext raises GeneralSecurityException,
            // and the caller's fallback str is returned. Runtime exceptions not listed in the
            // catch still propagate.
            return new String(CommonUtils.aesDecrypt(secretKey, ByteEncoder.decode(input)), "UTF-8");
        }
        catch (UnsupportedEncodingException | GeneralSecurityException | IllegalArgumentException e) {
            // The second argument is the fallback value, not a second ciphertext. It is returned
            // as-is on any caught failure.
            return str;
        }
    }

    @Override
    public void onError2(String msg) {
        ((WorkingCallback) this.target).setWorking(false);
    }

    // Builds the packet for the given command code and encodes it with the matching header.
    @Override
    public byte[] readBlock(int cmd, Integer data) {
        // Requires a MediaHelper target, such as one built with kind 11. A null delegate yields
        // null and no packet.
        MediaHelper mediaHelper = (MediaHelper) this.target;
        if (mediaHelper == null) {
            return null;
        }
        PacketState packetState = new PacketState();
        // The conditional picks -1 when data is null, so dataVal is -1 for null and the unboxed
        // value otherwise. Most cases below write dataVal as the value field.
        int dataVal = (data instanceof Integer) ? data : -1;

        if (dataVal == -1 && (((Object) data) instanceof byte[])) {
            packetState.setData((byte[]) (Object) data);
        }

        int group;
        int param;
        int extra = -1;
        b$k idx;
        int paramValue;

        // Each case writes a group code from b$k and, in most cases, a parameter code from a
        // per-group enum, plus a value, into packetState. A cmd that matches no case leaves
        // packetState untouched, and the header lookup below then decides the result from that
        // state.
        switch (cmd) {
            case 0:
                StringUtils.concat("DFU_BEGIN：", dataVal);
                // DFU_BEGIN and DFU_END pass -1 as the parameter and the caller's value as the
                // value.
                idx = b$k.DFU_BEGIN;
                MediaHelper.configure(packetState, idx.a(), -1, dataVal);
                break;
            case 1:
                StringUtils.concat("DFU_DATA：", dataVal);
                idx = b$k.DFU_DATA;
                // DFU_DATA writes -1 for both parameter and value, so the caller's dataVal does
                // not reach the packet in this case.
                paramValue = -1;
                MediaHelper.configure(packetState, idx.a(), paramValue, -1);
                break;
            case 2:
                StringUtils.concat("DFU_END：", dataVal);
                idx = b$k.DFU_END;
                MediaHelper.configure(packetState, idx.a(), -1, dataVal);
                break;
            case 3:
                StringUtils.concat("AUDIO_BEGIN：", dataVal);
                idx = b$k.AUDIO_BEGIN;
                group = idx.a();
                // The codec depends on the value. Example: dataVal 0 selects SBC and the written
                // value becomes 55, while dataVal 3 selects QCELT and 3 is written unchanged.
                paramValue = (dataVal == 0 ? b$e.CODEC_PLUGIN_CO_SBC : b$e.CODEC_PLUGIN_CO_QCELT).a();
                if (dataVal == 0) {
                    dataVal = 55;
                }
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 4:
                StringUtils.concat("AUDIO_END：", dataVal);
                idx = b$k.AUDIO_END;
                group = idx.a();
                // AUDIO_END follows the same codec and value rule as AUDIO_BEGIN.
                paramValue = (dataVal == 0 ? b$e.CODEC_PLUGIN_CO_SBC : b$e.CODEC_PLUGIN_CO_QCELT).a();
                if (dataVal == 0) {
                    dataVal = 55;
                }
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 5:
                StringUtils.concat("MIC_PARAM：", dataVal);
                group = b$k.MIC_PARAM.a();
                // Cases 5 to 7 differ only in the channel constant (both, left or right) under
                // MIC_PARAM. Cases 8 to 10 do the same for SPK_PARAM and cases 11 to 13 for
                // MONITOR.
                paramValue = b$l.MIC_BOTH_CHANNEL_G.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 6:
                StringUtils.concat("MIC_PARAM_LEFT：", dataVal);
                group = b$k.MIC_PARAM.a();
                paramValue = b$l.MIC_LEFT_CHANNEL_G.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 7:
                StringUtils.concat("MIC_PARAM_RIGHT：", dataVal);
                group = b$k.MIC_PARAM.a();
                paramValue = b$l.MIC_RIGHT_CHANNEL_G.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 8:
                StringUtils.concat("SPK_PARAM：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.SPK_VOLUME_BOTH_CHANNEL.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 9:
                StringUtils.concat("SPK_PARAM_LEFT：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.SPK_VOLUME_LEFT_CHANNEL.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 10:
                StringUtils.concat("SPK_PARAM_RIGHT：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.SPK_VOLUME_RIGHT_CHANNEL.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 11:
                StringUtils.concat("MONITOR：", dataVal);
                group = b$k.MONITOR.a();
                paramValue = b$m.MONITOR_BOTH_CHANNEL.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 12:
                StringUtils.concat("MONITOR_LEFT：", dataVal);
                group = b$k.MONITOR.a();
                paramValue = b$m.MONITOR_LEFT_CHANNEL.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 13:
                StringUtils.concat("MONITOR：", dataVal);
                group = b$k.MONITOR.a();
                paramValue = b$m.MONITOR_RIGHT_CHANNEL.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 14:
                StringUtils.concat("AGC_PARAM：", dataVal);
                group = b$k.AGC_PARAM.a();
                // AGC and ANS on/off (cases 14 and 15) carry the caller's value, so the caller
                // decides the switch state.
                paramValue = b$b.AGC_ON_OFF.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 15:
                StringUtils.concat("ANS_PARAM：", dataVal);
                group = b$k.ANS_PARAM.a();
                paramValue = b$c.ANS_ON_OFF.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 16:
                StringUtils.concat("REVB_RATIO：", dataVal);
                group = b$k.EFFECT_PARAM.a();
                paramValue = b$h.REVB_RATIO.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 17:
                StringUtils.concat("MUSIC_MIXER：", dataVal);
                group = b$k.EFFECT_PARAM.a();
                paramValue = b$h.MUSIC_MIXER.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 18:
                StringUtils.concat("LED_PATTERN_INVALID：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                paramValue = b$i.LED_PATTERN.a();
                // In LED cases 18 to 21 the value field is a fixed b$j constant, not dataVal. The
                // pattern is chosen by cmd alone, and the caller's value is ignored.
                extra = b$j.INVALID.a();
                MediaHelper.configure(packetState, group, paramValue, extra);
                break;
            case 19:
                StringUtils.concat("LED_PATTERN_CLOSE：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                paramValue = b$i.LED_PATTERN.a();
                extra = b$j.CLOSE.a();
                MediaHelper.configure(packetState, group, paramValue, extra);
                break;
            case 20:
                StringUtils.concat("LED_PATTERN_TWINKLE：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                paramValue = b$i.LED_PATTERN.a();
                extra = b$j.TWINKLE.a();
                MediaHelper.configure(packetState, group, paramValue, extra);
                break;
            case 21:
                StringUtils.concat("LED_PATTERN_BREATHING：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                paramValue = b$i.LED_PATTERN.a();
                extra = b$j.BREATHING.a();
                MediaHelper.configure(packetState, group, paramValue, extra);
                break;
            case 22:
                StringUtils.concat("NTP_SYNC：", dataVal);
                idx = b$k.NTP_SYNC;
                // NTP cases 22, 24 and 25 write dataVal into both the parameter and the value
                // field.
                MediaHelper.configure(packetState, idx.a(), dataVal, dataVal);
                break;
            case 23:
                StringUtils.concat("NTP_DELAY_REQ：", dataVal);
                // NTP_DELAY_REQ configures nothing, so its result rests entirely on what the
                // untouched packetState maps to below.
                break;
            case 24:
                StringUtils.concat("NTP_DELAY_RESP：", dataVal);
                idx = b$k.NTP_DELAY_RESP;
                MediaHelper.configure(packetState, idx.a(), dataVal, dataVal);
                break;
            case 25:
                StringUtils.concat("NTP_DELAY_RESP_FINAL：", dataVal);
                idx = b$k.NTP_DELAY_RESP_FINAL;
                MediaHelper.configure(packetState, idx.a(), dataVal, dataVal);
                break;
            case 26:
                StringUtils.concat("SOUND_EFFECT：", dataVal);
                group = b$k.EFFECT_PARAM.a();
                paramValue = b$h.SOUND_EFFECT.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 27:
                StringUtils.concat("SN_CHECK: ", dataVal);
                idx = b$k.SN_AUTH_RESPONSE;
                paramValue = -1;
                // The serial-number check uses the SN_AUTH_RESPONSE group with parameter -1. It is
                // the only case below that gets a SessionHeader(1).
                MediaHelper.configure(packetState, idx.a(), paramValue, dataVal);
                break;
            case 28:
                StringUtils.concat("TWINKLE_MODE：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                // Cases 28 to 33 all use the EXTEND_PARAMTERS group and differ only in the b$i
                // parameter. Each carries the caller's value.
                param = b$i.EVENT_INDICATOR.a();
                MediaHelper.configure(packetState, group, param, dataVal);
                break;
            case 29:
                StringUtils.concat("APP_WORKSTATE：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                param = b$i.APP_WORKSTATE.a();
                MediaHelper.configure(packetState, group, param, dataVal);
                break;
            case 30:
                StringUtils.concat("SINGLE_PRESS_QUICKSET：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                param = b$i.SINGLE_PRESS_QUICKSET.a();
                MediaHelper.configure(packetState, group, param, dataVal);
                break;
            case 31:
                StringUtils.concat("DOUBLE_PRESS_QUICKSET：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                param = b$i.DOUBLE_PRESS_QUICKSET.a();
                MediaHelper.configure(packetState, group, param, dataVal);
                break;
            case 32:
                StringUtils.concat("OP_RELAY：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                param = b$i.UE_OP_RELAY.a();
                MediaHelper.configure(packetState, group, param, dataVal);
                break;
            case 33:
                StringUtils.concat("VOICE_PROMPT：", dataVal);
                group = b$k.EXTEND_PARAMTERS.a();
                param = b$i.VOICE_PROMPT.a();
                MediaHelper.configure(packetState, group, param, dataVal);
                break;
            case 34:
                StringUtils.concat("ANS_LEVEL_PARAM：", dataVal);
                group = b$k.ANS_PARAM.a();
                paramValue = b$c.ANS_LEVEL.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 50:
                StringUtils.concat("MIC_PRESET_EQ：", dataVal);
                group = b$k.MIC_PARAM.a();
                // Preset EQ codes 50 and 51 select the system preset slot under the mic or speaker
                // group. The value picks the preset.
                paramValue = b$l.SYS_PRESET_EQ.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 51:
                StringUtils.concat("SPK_PRESET_EQ：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.SYS_PRESET_EQ.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 99:
                StringUtils.concat("MIC_ACTIVE: ", dataVal);
                group = b$k.MIC_PARAM.a();
                // Code 99 writes the active-channel bitmap parameter, so dataVal is treated as a
                // bitmap, not a level.
                paramValue = b$l.MIC_SPK_ACTIVEBITMAP.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 100:
                StringUtils.concat("DEVOCAL_AUTO：", dataVal);
                group = b$k.EFFECT_PARAM.a();
                paramValue = b$h.MUSIC_DEVOCAL.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 101:
                StringUtils.concat("DSP_PARAM：", dataVal);
                group = b$k.EFFECT_PARAM.a();
                paramValue = b$h.DSP_SIGFLOW_BITMAP.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            // User-defined EQ codes run in blocks: 1000 is the mic master gain and 1001 to 1005
            // are bands 1 to 5. 2000 to 2005 repeat this for the speaker. Adding a band means
            // adding a case in each block.
            case 1000:
                StringUtils.concat("MIC_USR_DEFINE_MASTER_G：", dataVal);
                group = b$k.MIC_PARAM.a();
                paramValue = b$l.USR_DEFINE_MASTER_G.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 1001:
                StringUtils.concat("MIC_USR_DEF_G_BAND1：", dataVal);
                group = b$k.MIC_PARAM.a();
                paramValue = b$l.USR_DEF_G_BAND1.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 1002:
                StringUtils.concat("MIC_USR_DEF_G_BAND2：", dataVal);
                group = b$k.MIC_PARAM.a();
                paramValue = b$l.USR_DEF_G_BAND2.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 1003:
                StringUtils.concat("MIC_USR_DEF_G_BAND3：", dataVal);
                group = b$k.MIC_PARAM.a();
                paramValue = b$l.USR_DEF_G_BAND3.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 1004:
                StringUtils.concat("MIC_USR_DEF_G_BAND4：", dataVal);
                group = b$k.MIC_PARAM.a();
                paramValue = b$l.USR_DEF_G_BAND4.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 1005:
                StringUtils.concat("MIC_USR_DEF_G_BAND5：", dataVal);
                group = b$k.MIC_PARAM.a();
                paramValue = b$l.USR_DEF_G_BAND5.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 2000:
                StringUtils.concat("SPK_USR_DEFINE_MASTER_G：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.USER_DEFINE_MASTER_G.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 2001:
                StringUtils.concat("SPK_USR_DEF_G_BAND1：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.USER_DEF_G_BAND1.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 2002:
                StringUtils.concat("SPK_USR_DEF_G_BAND2：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.USER_DEF_G_BAND2.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 2003:
                StringUtils.concat("SPK_USR_DEF_G_BAND3：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.USER_DEF_G_BAND3.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 2004:
                StringUtils.concat("SPK_USR_DEF_G_BAND4：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.USER_DEF_G_BAND4.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
            case 2005:
                StringUtils.concat("SPK_USR_DEF_G_BAND5：", dataVal);
                group = b$k.SPK_PARAM.a();
                paramValue = b$o.USER_DEF_G_BAND5.a();
                MediaHelper.configure(packetState, group, paramValue, dataVal);
                break;
        }

        // Maps packetState.getOffset() back to a b$k constant. A null result, or a constant not
        // listed below, leaves no header, and the method then returns null.
        b$k command = b$k.a(packetState.getOffset());
        PacketHeaderProvider timestampHeader = null;
        if (command != null) {
            // The header type follows the group. DFU groups get SessionHeader(0), SN_AUTH_RESPONSE
            // gets SessionHeader(1), the NTP groups get TimestampHeader(0), and audio and
            // parameter groups get TimestampHeader(1). A new b$k group needs an entry here, or its
            // packets encode to null.
            switch (command) {
                case DFU_BEGIN:
                    timestampHeader = new SessionHeader(0);
                    break;
                case DFU_DATA:
                    timestampHeader = new SessionHeader(0);
                    break;
                case DFU_END:
                    timestampHeader = new SessionHeader(0);
                    break;
                case AUDIO_BEGIN:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case AUDIO_END:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case MIC_PARAM:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case SPK_PARAM:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case MONITOR:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case AGC_PARAM:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case ANS_PARAM:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case EFFECT_PARAM:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case EXTEND_PARAMTERS:
                    timestampHeader = new TimestampHeader(1);
                    break;
                case NTP_SYNC:
                    timestampHeader = new TimestampHeader(0);
                    break;
                case NTP_DELAY_RESP:
                    timestampHeader = new TimestampHeader(0);
                    break;
                case NTP_DELAY_RESP_FINAL:
                    timestampHeader = new TimestampHeader(0);
                    break;
                case SN_AUTH_RESPONSE:
                    timestampHeader = new SessionHeader(1);
                    break;
            }
        }
        if (timestampHeader != null) {
            // The chosen header builder encodes the whole PacketState into the bytes returned to
            // the caller.
            return timestampHeader.build(packetState);
        }
        return null;
    }

    @Override
    public void setHeadset(BluetoothHeadset bluetoothHeadset) {
        // Forwards only when a ConnectionHandler delegate exists. The same null-guarded
        // pass-through pattern is used by onData, start, isActive, setOwner and getState.
        ConnectionHandler connectionHandler = (ConnectionHandler) this.target;
        if (connectionHandler != null) {
            connectionHandler.setHeadset(bluetoothHeadset);
        }
    }

    /**
     * Intentionally empty. Working-state changes go to the target through onError2 and onComplete
     * instead.
     */
    @Override
    public void setWorking(boolean flag) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void showProducts(List list) {
        // Requires a ProductFilesFragment target whose adapter is already set. A null list throws
        // at the size call.
        DebugLog.trace();
        list.size();
        ProductAdapter productAdapter = ((ProductFilesFragment) this.target).fileAdapter;
        ArrayList arrayList = productAdapter.products;
        // The adapter's own list is cleared and refilled in place, not replaced, so the adapter
        // keeps its reference. Clearing first prevents items from an earlier call from remaining
        // next to the new ones.
        arrayList.clear();
        arrayList.addAll(list);
        // Without this notification the adapter would keep showing the old rows even though its
        // list changed.
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(DownloadProgress httpError) {
    }

    @Override
    public void onData(byte[] bArr, boolean z) {
        ConnectionHandler connectionHandler = (ConnectionHandler) this.target;
        if (connectionHandler != null) {
            connectionHandler.onData(bArr, z);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Unlike onError, there is no kind check: any instance that receives this callback must
        // wrap an AccountDeleteStep1Fragment. The result is posted to the UI thread tagged 21 only
        // while the fragment has an activity.
        if (((AccountDeleteStep1Fragment) this.target).getActivity() != null) {
            ((AccountDeleteStep1Fragment) this.target).getActivity().runOnUiThread(new com.google.firebase.concurrent.TargetPayloadRunnable(21, this, obj));
        }
    }

    @Override
    public void cancelPermission() {
        Log.d("AppPermissionManager", "cancelPermission: ");
        // The static flag is set on every cancel and is not reset anywhere in this class, so it
        // stays true for other readers afterwards.
        NtpTimeBase.permissionCancelled = true;
    }

    @Override
    public void start() {
        ConnectionHandler connectionHandler = (ConnectionHandler) this.target;
        if (connectionHandler != null) {
            connectionHandler.start();
        }
    }

    @Override
    public boolean isActive() {
        ConnectionHandler connectionHandler = (ConnectionHandler) this.target;
        if (connectionHandler != null) {
            return connectionHandler.isActive();
        }
        // With no delegate, the connection is reported as inactive.
        return false;
    }

    @Override
    public void setOwner(DataHost dataHost) {
        ConnectionHandler connectionHandler = (ConnectionHandler) this.target;
        if (connectionHandler != null) {
            connectionHandler.setOwner(dataHost);
        }
    }

    @Override
    public void onFileReady(DownloadProgress error, File file) {
        // The error argument is not read on either path. Only the file's existence decides what
        // happens.
        int i4 = this.kind;
        switch (i4) {
            case 0:
                if (file.exists()) {
                    // Kind 0 requires a LookAtPDFActivity target whose pdfView is already set up.
                    LookAtPDFActivity activity = (LookAtPDFActivity) this.target;
                    try {
                        PDFView pDFView = activity.pdfView;
                        // First page, 10 px between pages (the pages fit the view's width).
                        pDFView.load(file, 0, 10);
                    }
                    catch (Exception e) {
                        // Any load exception is caught, so a bad file ends in a log entry and a
                        // short toast instead of a crash.
                        DebugLog.trace();
                        e.toString();
                        Log.e("LookAtPDFActivity", "PDF load failed: " + file.getAbsolutePath(), e);
                        Toast.makeText(activity, "Unable to open the PDF file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A missing file is only traced. The user gets no toast in this case.
                    DebugLog.trace();
                }
                break;
            default:
                // Every kind other than 0 lands here and casts target to BleUpgradeManager, so
                // such instances must wrap one.
                if (file.exists()) {
                    Log.i("UpdateDialogUtils", " \u6587件路径 ...." + file.getAbsolutePath());
                    AudioDisplayUtils.getInstance();
                    BleServerManager bleServerManager = BleServerHolder.server;
                    // If the server settings report that an upgrade is ready, the file is uploaded
                    // directly. Otherwise an OTA session is started against the current device.
                    if (bleServerManager.settings.isUpgradeReady()) {
                        ((BleUpgradeManager) this.target).uploadFirmware(file.getAbsolutePath());
                    } else {
                        BleUpgradeManager upgradeManager = (BleUpgradeManager) this.target;
                        // The path is stored on the upgrader before startOta, so code reading
                        // firmwarePath later sees this file. startOta also receives the path
                        // directly.
                        upgradeManager.bleUpgrader.firmwarePath = file.getAbsolutePath();
                        upgradeManager.bleUpgrader.startOta(file.getAbsolutePath(),
                                bleServerManager.getCurrentDevice().getBluetoothDevice(), upgradeManager.context);
                    }
                    // The accept state switches to BLE_UPGRADE on both upgrade paths, after the
                    // upload or OTA call has been made.
                    bleServerManager.setAcceptState(BleAcceptState.BLE_UPGRADE);
                } else {
                    // A missing file is only logged, and the accept state is left unchanged.
                    Log.i("UpdateDialogUtils", " \u6587件不存在....");
                }
                break;
        }
    }

    @Override
    public void onComplete(String result, String extra) {
        ((WorkingCallback) this.target).setWorking(true);
    }

    @Override
    public com.solvifen.swiss.provide.domain.ConnectionState getState() {
        ConnectionHandler connectionHandler = (ConnectionHandler) this.target;
        if (connectionHandler != null) {
            return connectionHandler.getState();
        }
        // With no delegate, the connection state is null, so callers must handle a missing state.
        return null;
    }
}
