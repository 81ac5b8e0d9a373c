package holder;

import android.content.Context;

import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.google.android.gms.internal.measurement.LegacyApi;

import app.config.ErrorCallback;
import app.config.ResponseHandler;
import app.http.ApiClient;
import app.http2.HttpParams;
import app.util.AppUtil;

/**
 * Asks the server's help-center configuration for the online customer-service page of a support
 * screen. ResponseHandler (mode 8) hands the page's link type and URL to callback through
 * onError(int, String), and a parse failure through onError(String).
 */
public final class ErrorCallbackHolder {

    public final Context host;
    public final ErrorCallback callback;
    /** Set once a request has been sent. */
    public boolean loading;

    public ErrorCallbackHolder(Context host, ErrorCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    /**
     * Sends the request, keyed by the stored PHONE_DEVICES_ID or else the generated device id.
     */
    public void load() {
        String deviceNumber = AppUtil.getStringPrefOrEmpty(host, "PHONE_DEVICES_ID");
        if (deviceNumber.isEmpty()) {
            deviceNumber = DeviceIdUtils.getDeviceId(host);
        }
        HttpParams params = new HttpParams();
        params.addStringParam("deviceNumber", deviceNumber);
        loading = true;
        ApiClient.getInstance().request(RequestMethod.GET, LegacyApi.HELP_CENTER_URL, params, new ResponseHandler(this, 8));
    }

    /** Asks again, as a support screen does each time it comes back. */
    public void refresh() {
        load();
    }

    /** Asks again; SupportActivity calls this on each resume (same as refresh). */
    public void reload() {
        load();
    }
}
