package app.device;

import com.calvetec.hohempro.activity.DataHost;

/**
 * The device side of the wireless-mic pipeline, tagged with its kind (AppController's engine
 * constructor builds a kind 10 one); attach gives it the data host that hears about the device.
 */
public final class DeviceTask {
    public final int kind;
    public DataHost host;

    public DeviceTask(int kind) {
        this.kind = kind;
    }

    public void attach(DataHost host) {
        this.host = host;
    }
}
