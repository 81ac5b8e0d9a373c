// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.e2_2;
import com.google.android.gms.internal.measurement.f2_2;
import com.google.android.gms.internal.measurement.i2_2;
import com.google.android.gms.internal.measurement.j2_2;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

/**
 * The measurement engine: keeps events, user attributes and conditional properties of each app in
 * its store o. l is the event-editing configuration, d the serializer. Its work runs on the
 * measurement worker (I()).
 */
public final class v5_2 {

    public final MeasurementStore o;
    public final t3_2 l;
    public final i3_2 d;

    private final y3_2 runtime;

    public v5_2(Context context, y3_2 runtime) {
        this.runtime = runtime;
        this.o = new MeasurementStore(context, runtime, this);
        this.l = new t3_2();
        this.d = new i3_2(runtime.f);
    }

    /** Checks that a component of the engine was created. */
    public static void G(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }

    public e3_2 l() {
        return runtime.f;
    }

    public void I() {
        runtime.g.checkOnWorkerThread();
    }

    /** Clears the conditional user property of the app. */
    public void k(zzac property, zzq appInfo) {
        I();
        o.deleteConditionalProperty(appInfo.l, property.o.I);
        l().verbose.log(appInfo.l, "Conditional property cleared", property.o.I);
    }

    /** Stores the conditional user property of the app. */
    public void p(zzac property, zzq appInfo) {
        I();
        o.putConditionalProperty(appInfo.l, property.o.I, property.o.v0());
        l().verbose.log(appInfo.l, "Conditional property set", property.o.I);
    }

    /** Stores the event of appId with its parameters serialized. */
    public void g(zzau event, String appId) {
        I();
        e2_2 builder = f2_2.newBuilder();
        builder.copyOnWrite();
        f2_2.setTimestamp(event.a, builder.message);
        Bundle params = event.I.v0();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null) {
                continue;
            }
            i2_2 param = j2_2.newBuilder();
            param.setName(key);
            d.setParamValue(param, value);
            builder.addParam(param);
        }
        if (o.insertRawEvent(appId, event.l, event.o, event.a, builder.build().toByteArray()) == -1L) {
            l().error.log(e3_2.wrapAppId(appId), "Failed to insert raw event (got -1). appId");
        }
    }

    /** Removes user attribute name of the app. */
    public void m(String name, zzq appInfo) {
        I();
        o.deleteUserAttribute(appInfo.l, name);
        l().verbose.log(appInfo.l, "User property removed", name);
    }

    /** Stores the user attribute of the app. */
    public void r(zzlk attribute, zzq appInfo) {
        I();
        o.putUserAttribute(appInfo.l, attribute.I, attribute.v0(), System.currentTimeMillis());
        l().verbose.log(appInfo.l, "User property set", attribute.I);
    }
}
