/*
 * Reads speaker-related fields from fixed byte positions of the raw header packet and posts each
 * result to an Android Handler as a message. With eventType 0 it may report a sound-effect value
 * and a reverb ratio, then always reports a status byte and a flag taken from that byte's upper
 * bits. With any other eventType it maps the frame payload through b$o and reports only a preset
 * EQ mode. It returns null in all cases.
 */
package app.device.handler;

import android.os.Handler;
import android.os.Message;

import com.solvifen.swiss.provide.enums.SpkPresetEQ;
import com.solvifen.swiss.provide.enums.State;
import com.solvifen.swiss.sdk.a.c.b$h;
import com.solvifen.swiss.sdk.a.c.b$o;
import app.common2.CommonUtils;
import packet.Frame;
import packet.PacketHandler;

import java.util.Arrays;

public final class SpeakerEventHandler implements PacketHandler {


    public final Handler handler;
    public final int eventType;


    public SpeakerEventHandler(int eventType,Handler handler){

        this.handler = handler;
        this.eventType = eventType;
    }

    @Override
    public final byte[] handle(byte[] alread_header_packet, Frame frame) {

        Handler handler = this.handler;

        switch (eventType){
            case 0: {
                // Offsets are absolute within the header packet, so this branch reads bytes as far
                // as index 40.
                int speakerSWITCH = CommonUtils.bytesToInt(alread_header_packet,37, 38);
                if (speakerSWITCH == b$h.SOUND_EFFECT.a()) {
                    int i = CommonUtils.bytesToInt(alread_header_packet,39,40);
                    Message msg = new Message();
                    msg.what = 30005;
                    msg.obj = i;
                    handler.sendMessage(msg);
                }
                // This check is independent of the one above, so one packet may send both, either
                // or neither message.
                if (CommonUtils.bytesToInt(alread_header_packet,19,20) == b$h.REVB_RATIO.a()) {				//混响
                    int speakerReverb = CommonUtils.bytesToInt(alread_header_packet,21, 22);
                    Message msg = new Message();
                    msg.what =  30006;
                    msg.obj = speakerReverb;
                    handler.sendMessage(msg);
                }

                Message msg = new Message();
                // copyOfRange's end index is exclusive, so info holds only the byte at index 34.
                byte[] info = Arrays.copyOfRange(alread_header_packet, 34, 35);
                int info_int = CommonUtils.bytesToInt(info,0, 0);
                msg.what = 30009;
                msg.obj = info_int;
                handler.sendMessage(msg);


                msg = new Message();
                // The shift binds tighter than the mask. For example, info_int 0x40 gives (0x40 >>
                // 6) & 0xff = 1, which is then compared with State.OPEN's value.
                byte b = (byte)(info_int >> 6 & 0xff);
                boolean is = b == State.OPEN.getValue();
                msg.what = 30008;
                msg.obj = is;
                handler.sendMessage(msg);
                break;
            }
            default: {
                b$o syscmd = b$o.a(frame.payload);
                int param = CommonUtils.bytesToInt(alread_header_packet,19,20);
                if (syscmd == b$o.SYS_PRESET_EQ) {		//出厂均衡
                    // Only parameter 0x03 carries a preset mode; other parameters for this command
                    // send nothing.
                    if(param == 0x03){
                        int mode = CommonUtils.bytesToInt(alread_header_packet,21, 22);
                        Message msg = new Message();
                        msg.what = 30019;
                        msg.obj = SpkPresetEQ.valueOf(mode);
                        handler.sendMessage(msg);
                    }
                }
                break;
            }
        }
        return null;
    }
}
