// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.StoredEventParamsBuilder;
import com.google.android.gms.internal.measurement.StoredEventParams;
import com.google.android.gms.internal.measurement.StoredEventParamBuilder;
import com.google.android.gms.internal.measurement.StoredEventParam;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

/**
 * The measurement engine: keeps events, user attributes and conditional properties of each app in
 * its store. editingConfigs is the event-editing configuration, converter the serializer. Its work
 * runs on the measurement worker (checkOnWorker()).
 */
public final class MeasurementEngine {

    public final MeasurementStore store;
    public final EventEditingConfigStore editingConfigs;
    public final EventConverter converter;

    private final MeasurementRuntime runtime;

    public MeasurementEngine(Context context, MeasurementRuntime runtime) {
        this.runtime = runtime;
        this.store = new MeasurementStore(context, runtime, this);
        this.editingConfigs = new EventEditingConfigStore();
        this.converter = new EventConverter(runtime.logger);
    }

    /** Checks that a component of the engine was created. */
    public static void checkCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }

    public MeasurementLog logger() {
        return runtime.logger;
    }

    public void checkOnWorker() {
        runtime.worker.checkOnWorkerThread();
    }

    /** Clears the conditional user property of the app. */
    public void clearConditionalProperty(zzac property, zzq appInfo) {
        checkOnWorker();
        store.deleteConditionalProperty(appInfo.l, property.o.I);
        logger().verbose.log(appInfo.l, "Conditional property cleared", property.o.I);
    }

    /** Stores the conditional user property of the app. */
    public void setConditionalProperty(zzac property, zzq appInfo) {
        checkOnWorker();
        store.putConditionalProperty(appInfo.l, property.o.I, property.o.v0());
        logger().verbose.log(appInfo.l, "Conditional property set", property.o.I);
    }

    /** Stores the event of appId with its parameters serialized. */
    public void storeEvent(zzau event, String appId) {
        checkOnWorker();
        StoredEventParamsBuilder builder = StoredEventParams.newBuilder();
        builder.copyOnWrite();
        StoredEventParams.setTimestamp(event.a, builder.message);
        Bundle params = event.I.v0();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null) {
                continue;
            }
            StoredEventParamBuilder param = StoredEventParam.newBuilder();
            param.setName(key);
            converter.setParamValue(param, value);
            builder.addParam(param);
        }
        if (store.insertRawEvent(appId, event.l, event.o, event.a, builder.build().toByteArray()) == -1L) {
            logger().error.log(MeasurementLog.wrapAppId(appId), "Failed to insert raw event (got -1). appId");
        }
    }

    /** Removes user attribute name of the app. */
    public void removeUserAttribute(String name, zzq appInfo) {
        checkOnWorker();
        store.deleteUserAttribute(appInfo.l, name);
        logger().verbose.log(appInfo.l, "User property removed", name);
    }

    /** Stores the user attribute of the app. */
    public void setUserAttribute(zzlk attribute, zzq appInfo) {
        checkOnWorker();
        store.putUserAttribute(appInfo.l, attribute.I, attribute.v0(), System.currentTimeMillis());
        logger().verbose.log(appInfo.l, "User property set", attribute.I);
    }
}
