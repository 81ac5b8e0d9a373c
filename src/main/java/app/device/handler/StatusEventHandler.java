/*
 * Turns status reports from the device into Android Handler messages. With eventType 0 the frame
 * payload is mapped through b$l, and only a preset EQ report with parameter 0x03 is forwarded, as
 * a MicPresetEQ. Any other eventType treats the bytes after a 17-byte header as length-prefixed
 * records. Each record has a type at offsets 2..3 and a value from offset 4 to its end. The
 * records are walked in order, forwarding battery level and stream state, and nothing is returned
 * to the caller.
 */
package app.device.handler;

import android.os.Handler;
import android.os.Message;

import com.solvifen.swiss.provide.enums.MicPresetEQ;
import com.solvifen.swiss.sdk.device.command.CommandCodes.ReportType;
import com.solvifen.swiss.sdk.device.command.CommandCodes.StreamState;
import com.solvifen.swiss.sdk.a.c.b$l;
import app.common2.CommonUtils;
import packet.Frame;
import packet.PacketHandler;

public final class StatusEventHandler implements PacketHandler {


    public final Handler handler;
    public final int eventType;

    public StatusEventHandler(int eventType,Handler handler){
        this.handler = handler;
        this.eventType = eventType;
    }

    @Override
    public final byte[] handle(byte[] alread_header_packet, Frame frame) {
        switch (eventType){
            case 0:
                b$l syscmd = b$l.a(frame.payload);
                int param = CommonUtils.bytesToInt(alread_header_packet,19,20);
                if (syscmd == b$l.SYS_PRESET_EQ && param == 0x03) {		//出厂均衡
                    int mode = CommonUtils.bytesToInt(alread_header_packet, 21, 22);
                    Message msg = new Message();
                    msg.what = 30018;
                    msg.obj = MicPresetEQ.valueOf(mode);
                    handler.sendMessage(msg);
                }
                break;
            default:
                int length = alread_header_packet.length;
                // len counts the bytes after the 17-byte header. A packet shorter than 17 bytes
                // stops here, and one of exactly 17 skips the loop.
                int len = length - 17;
                if (len < 0) {
                    break;
                }
                byte[] payload = new byte[len];
                System.arraycopy(alread_header_packet,17,payload,0,len);
                // The loop runs only while at least two bytes remain, enough for the next record's
                // length field.
                for(int offset_now = 0; offset_now < length - 17-1; ){
                    int infotype_len = CommonUtils.bytesToInt(payload,offset_now,offset_now + 1);
                    // A record must be at least 4 bytes, to hold its length and type, and must fit
                    // in the bytes left; otherwise parsing stops. The lower bound also guarantees
                    // offset_now advances. Example: len 10 with records of 6 and 4 bytes visits
                    // offsets 0 and 6, then ends at 10.
                    if (infotype_len < 4 || infotype_len > len - offset_now) {
                        break;
                    }

                    byte[] temp = new byte[infotype_len];
                    System.arraycopy(payload,offset_now,temp,0,infotype_len);
                    int infotype = CommonUtils.bytesToInt(temp,2,3);
                    if(infotype == ReportType.BAT_LEVEL.value())		{			//上报的电量
                        // The reading is mapped linearly from 3400..4250 onto 0..100, with integer
                        // division truncating; for example, 3825 gives (425 * 100) / 850 = 50.
                        int bat_vol = CommonUtils.bytesToInt(temp,4, temp.length -1);
                        int real_bat_lev = 0;
                        int change_Bat_Level_last;
                        if(bat_vol <= 3400){
                            real_bat_lev = 0;
                        }else if(bat_vol >= 4250){
                            real_bat_lev = 100;
                        }else{
                            real_bat_lev = (bat_vol - 3400) * 100 / 850;
                        }
                        change_Bat_Level_last = real_bat_lev;
                        // A level of 0, which every reading at or below 3400 produces, is never
                        // reported.
                        if( change_Bat_Level_last > 0 && change_Bat_Level_last != 0){						//非法值过滤
                            Message msg = Message.obtain();
                            msg.arg1 = change_Bat_Level_last;
                            msg.what = 30001;
                            handler.sendMessage(msg);
                        }
                    }else if(infotype == ReportType.A2DP_STATUS.value()){
                        int status = CommonUtils.bytesToInt(temp,4,temp.length - 1);
                        Message msg = Message.obtain();
                        msg.what = 30020;
                        boolean isPlaying = false;
                        // Any status other than STREAMING reports false.
                        if(status == StreamState.STREAMING.value()) isPlaying = true;
                        msg.obj = isPlaying;
                        handler.sendMessage(msg);
                    }else if(infotype == ReportType.NTP_LOCAL_TIME.value()){

                    }
                    offset_now += infotype_len;
                }
                break;
        }
        return null;
    }
}
