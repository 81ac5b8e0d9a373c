package androidx.appcompat.app;

import app.config.ResponseHandler;
import app.http.ApiClient;
import app.http2.HttpParams;
import com.calvetec.hohempro.http.bean.RequestMethod;

import java.util.HashMap;

/**
 * Holds one kind of account request for a host screen. o is the host that ResponseHandler reports
 * back to; I is true while the request is in flight, so a host sends at most one at a time and
 * ResponseHandler clears it when the answer (or error) arrives.
 *
 * Two kinds hold no host. Kind 17 is the engine pipeline's key/value table (AppController seeds it
 * with the default entry). The wireless-mic recording bridge keeps another instance as its audio
 * controller: h configures the stream for a recording (codec type and its two parameters; the OFF
 * mode when the bitrate is 0), e sets the effect level for a channel (-1 for all), a resets it when
 * the recording stops.
 */
public final class q0_2 {

    public final Object o;
    public final int kind;
    public final boolean flag;
    public boolean I;

    /** Kind 17: the table entries. */
    public final HashMap<Object, Object> entries = new HashMap<>();

    /** Audio controller: the codec type of the current recording, null while stopped. */
    public Object codecType;
    public int bitrate;
    public int frameParameter;
    public int effectLevel;
    public int effectChannel = -1;

    public q0_2(Object host, int kind) {
        this(host, kind, false);
    }

    public q0_2(int kind) {
        this(null, kind, false);
    }

    /**
     * Kind 17 stores value under key, replacing an earlier entry. For the audio controller the
     * pair is an effect level and the channel it applies to (-1 for every channel).
     */
    public void e(Object key, Object value) {
        if (kind == 17) {
            entries.put(key, value);
            return;
        }
        effectLevel = (Integer) key;
        effectChannel = (Integer) value;
    }

    /**
     * Audio controller: configures the stream of a recording that starts, replacing any earlier
     * configuration.
     */
    public void h(Object codecType, int bitrate, int frameParameter) {
        this.codecType = codecType;
        this.bitrate = bitrate;
        this.frameParameter = frameParameter;
    }

    /** Audio controller: the recording stopped, so the stream configuration is dropped. */
    public void a() {
        codecType = null;
        bitrate = 0;
        frameParameter = 0;
    }

    public q0_2(Object host, int kind, boolean flag) {
        this.o = host;
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Binds the connected gimbal to the account: posts its bind code (product code and date) and
     * Bluetooth address to url. The answer goes to ResponseHandler mode 14, which shows the bound
     * state on the host. Nothing is sent while an earlier bind is still open.
     */
    public void c(String url, String bindCode, String address) {
        if (I) {
            return;
        }
        I = true;
        HttpParams params = new HttpParams();
        params.put("number", bindCode);
        params.put("mac", address);
        ApiClient.getInstance().request(RequestMethod.POST, url, params, new ResponseHandler(this, 14));
    }
}
