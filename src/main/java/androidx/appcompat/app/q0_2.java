package androidx.appcompat.app;

import app.config.ResponseHandler;
import app.http.ApiClient;
import app.http2.HttpParams;
import com.calvetec.hohempro.http.bean.RequestMethod;

/**
 * Holds one kind of account request for a host screen. o is the host that ResponseHandler reports
 * back to; I is true while the request is in flight, so a host sends at most one at a time and
 * ResponseHandler clears it when the answer (or error) arrives.
 */
public final class q0_2 {

    public final Object o;
    public final int kind;
    public final boolean flag;
    public boolean I;

    public q0_2(Object host, int kind) {
        this(host, kind, false);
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
