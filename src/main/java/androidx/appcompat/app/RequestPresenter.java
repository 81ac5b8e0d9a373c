package androidx.appcompat.app;

import app.config.ResponseHandler;
import app.http.ApiClient;
import app.http2.HttpParams;
import com.calvetec.hohempro.http.bean.RequestMethod;

import java.util.HashMap;

/**
 * Holds one kind of account request for a host screen. host is the one that ResponseHandler
 * reports back to; inFlight is true while the request is in flight, so a host sends at most one at
 * a time and ResponseHandler clears it when the answer (or error) arrives.
 *
 * Two kinds hold no host. Kind 17 is the engine pipeline's key/value table (AppController seeds it
 * with the default entry). The wireless-mic recording bridge keeps another instance as its audio
 * controller: configureStream configures the stream for a recording (codec type and its two
 * parameters; the OFF mode when the bitrate is 0), put sets the effect level for a channel (-1 for
 * all), resetStream resets it when the recording stops.
 */
public final class RequestPresenter {

    public final Object host;
    public final int kind;
    public final boolean flag;
    public boolean inFlight;

    /** Kind 17: the table entries. */
    public final HashMap<Object, Object> entries = new HashMap<>();

    /** Audio controller: the codec type of the current recording, null while stopped. */
    public Object codecType;
    public int bitrate;
    public int frameParameter;
    public int effectLevel;
    public int effectChannel = -1;

    public RequestPresenter(Object host, int kind) {
        this(host, kind, false);
    }

    public RequestPresenter(int kind) {
        this(null, kind, false);
    }

    /**
     * Kind 17 stores value under key, replacing an earlier entry. For the audio controller the
     * pair is an effect level and the channel it applies to (-1 for every channel).
     */
    public void put(Object key, Object value) {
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
    public void configureStream(Object codecType, int bitrate, int frameParameter) {
        this.codecType = codecType;
        this.bitrate = bitrate;
        this.frameParameter = frameParameter;
    }

    /** Audio controller: the recording stopped, so the stream configuration is dropped. */
    public void resetStream() {
        codecType = null;
        bitrate = 0;
        frameParameter = 0;
    }

    public RequestPresenter(Object host, int kind, boolean flag) {
        this.host = host;
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Binds the connected gimbal to the account: posts its bind code (product code and date) and
     * Bluetooth address to url. The answer goes to ResponseHandler mode 14, which shows the bound
     * state on the host. Nothing is sent while an earlier bind is still open.
     */
    public void bindDevice(String url, String bindCode, String address) {
        if (inFlight) {
            return;
        }
        inFlight = true;
        HttpParams params = new HttpParams();
        params.put("number", bindCode);
        params.put("mac", address);
        ApiClient.getInstance().request(RequestMethod.POST, url, params, new ResponseHandler(this, 14));
    }
}
