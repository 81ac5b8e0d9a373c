/*
 * Turns a decoded device frame into Android Handler messages, choosing the path by the eventType
 * fixed at construction. With eventType 0 the frame payload is mapped to a ButtonEvent, and each
 * recognised event becomes a message whose what code identifies it; some of these messages carry a
 * Boolean on/off flag in obj. Any other eventType sends one timestamped message instead. handle
 * returns null on every path, so the caller never gets reply bytes.
 */
package app.device.handler;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.solvifen.swiss.sdk.device.command.CommandCodes.ButtonEvent;
import packet.Frame;
import packet.PacketHandler;

public final class JackButtonHandler implements PacketHandler {

    public final Handler handler;
    public final int eventType;

    /**
     * eventType 0 selects button decoding; every other value, including negatives, takes the
     * timestamp path.
     */
    public JackButtonHandler(int eventType,Handler handler){
        this.handler = handler;
        this.eventType = eventType;
    }
    @Override
    public final byte[] handle(byte[] alread_header_packet, Frame frame) {

        switch (eventType){
            case 0: {
                ButtonEvent e = ButtonEvent.fromValue(frame.payload);
                Boolean bo;
                Message msg = new Message();						//创建消息
                // the cases are ButtonEvent ordinals
                switch (e.ordinal()) {
                    case 1:
                        handler.sendEmptyMessage(30002);
                        break;
                    // Ordinals 7 and 10 share what code 30010 and differ in obj, true versus
                    // false. They also differ in arg1, which carries the ButtonEvent value so the
                    // receiver can tell the insert event from the unplug event.
                    case 7:
                        bo = true;
                        msg.what = 30010;
                        msg.obj = bo;
                        msg.arg1 = ButtonEvent.JACK_3PIN_INSERT.value();
                        handler.sendMessage(msg);
                        break;
                    // Ordinals 8 and 9 fall through to the same message, so the receiver cannot
                    // tell them apart.
                    case 8:
                    case 9:
                        bo = true;
                        msg.what = 30011;
                        msg.obj = bo;
                        handler.sendMessage(msg);
                        break;
                    case 10:
                        bo = false;
                        msg.what = 30010;
                        msg.obj = bo;
                        msg.arg1 = ButtonEvent.JACK_UNPLUGGED.value();
                        handler.sendMessage(msg);
                        break;
                    // Ordinals 11/12 and 13/14 are on/off pairs: each pair shares one what code,
                    // with obj true for the first ordinal and false for the second.
                    case 11:
                        bo = true;
                        msg.what = 30012;
                        msg.obj = bo;
                        handler.sendMessage(msg);
                        break;
                    case 12:
                        bo = false;
                        msg.what = 30012;
                        msg.obj = bo;
                        handler.sendMessage(msg);
                        break;
                    case 13:
                        bo = true;
                        msg.what = 30017;
                        msg.obj = bo;
                        handler.sendMessage(msg);
                        break;
                    case 14:
                        bo = false;
                        msg.what = 30017;
                        msg.obj = bo;
                        handler.sendMessage(msg);
                        break;
                    // From here on the messages carry only a what code, and obj stays null.
                    case 15:
                        msg.what = 30023;
                        handler.sendMessage(msg);
                        break;
                    case 16:
                        msg.what = 30024;
                        handler.sendMessage(msg);
                        break;
                    case 20:
                        msg.what = 30025;
                        handler.sendMessage(msg);
                        break;
                    case 23:
                        msg.what = 30026;
                        handler.sendMessage(msg);
                        break;
                    case 24:
                        msg.what = 30027;
                        handler.sendMessage(msg);
                        break;
                    case 28:
                        msg.what = 30028;
                        handler.sendMessage(msg);
                        break;
                    // An ordinal not listed here sends nothing and returns at once.
                    default:
                        return null;
                }
                break;
            }
            default:
                // Without a handler the timestamp event is dropped silently.
                if (handler != null) {
                    Message message = Message.obtain();
                    // elapsedRealtime counts milliseconds since boot, including deep sleep, so
                    // receivers can measure intervals that wall-clock changes do not affect; obj
                    // holds it as a boxed Long.
                    long nowTime = SystemClock.elapsedRealtime();
                    message.obj = nowTime;
                    message.what = 30015;
                    handler.sendMessage(message);
                }
                break;
        }
        return null;
    }
}
